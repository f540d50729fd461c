package com.zenledor.obfuscated.logging

import android.content.Context
import k9.Moshi

/**
 * Only typeProvider and versionProvider are vars. Every other entry is fixed for the process
 * lifetime.
 */
object ServiceLocator {

    val transportFactory: () -> Any = TransportFactory
    val contextStoreFactory: (Context) -> Any = ContextStoreFactory
    val apiFactory: () -> Any = ApiFactory
    val apiV3Factory: (String) -> Any = ApiV3Factory
    val timeZoneProvider: () -> Any = DefaultTimeZoneProvider

    // Replaced through typeVersionSetter
    var typeProvider: () -> Any = PlatformNameProvider
    var versionProvider: () -> Any = EmptyStringProvider

    val typeVersionSetter: (String, String) -> Unit = TypeVersionSetter
    val moshiProvider: () -> Moshi = MoshiProvider

}
