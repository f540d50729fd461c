package com.zenledor.obfuscated.logging

import android.content.Context
import androidx.health.connect.client.HealthConnectClient
import com.squareup.moshi.Moshi
import com.zenledor.apiv3.network.ZenleDorV3
import com.zenledor.obfuscated.api.ApiHostProvider

/**
 * typeProvider and versionProvider are replaced through typeVersionSetter. contextStoreFactory,
 * apiFactory and the Health Connect entries may be replaced by the host (for example tests handing
 * in plain preferences, a local server or a fake Health Connect client).
 */
object ServiceLocator {

    val transportFactory: () -> Any = TransportFactory
    var contextStoreFactory: (Context) -> Any = ContextStoreFactory
    var apiFactory: () -> ApiHostProvider = ApiFactory
    val apiV3Factory: (String) -> ZenleDorV3 = ApiV3Factory
    val timeZoneProvider: () -> Any = DefaultTimeZoneProvider
    var healthConnectClientFactory: (Context) -> HealthConnectClient = { HealthConnectClient.getOrCreate(it) }
    var healthConnectSdkStatusProvider: (Context) -> Int = { HealthConnectClient.getSdkStatus(it) }

    // Replaced through typeVersionSetter
    var typeProvider: () -> Any = PlatformNameProvider
    var versionProvider: () -> Any = EmptyStringProvider

    val typeVersionSetter: (String, String) -> Unit = TypeVersionSetter
    val moshiProvider: () -> Moshi = MoshiProvider

}
