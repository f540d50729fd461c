/*
 * Adapts SdkApi to suspend functions on a configurable dispatcher, Dispatchers.IO by default, with
 * both requests going through the inherited call.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CoroutineSdkApi @JvmOverloads constructor(
    private val sdkApi: SdkApi,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineApi(dispatcher = dispatcher) {

    /**
     * Only configuration uses this handler; versionCheck relies on the default handling of call.
     */
    private val configExceptionHandler = SdkConfigurationsExceptionHandler()

    suspend fun configuration(apiKey: String): ConfigurationResponseBody {
        return call(configExceptionHandler) {
            sdkApi.configuration(apiKey)
        }
    }

    suspend fun versionCheck(): VersionCheckResponseBody {
        return call {
            sdkApi.versionCheck()
        }
    }
}
