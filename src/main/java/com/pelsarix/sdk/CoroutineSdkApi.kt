package com.pelsarix.sdk

import zb.CoroutineDispatcherHolder
import zb.IoDispatchers

/**
 * Only configuration uses a dedicated exception handler.
 */
class CoroutineSdkApi @JvmOverloads constructor(
    private val sdkApi: SdkApi,
    dispatcher: CoroutineDispatcherHolder = IoDispatchers.io()
) : CoroutineApi(dispatcher = dispatcher) {

    private val configExceptionHandler = SdkConfigurationsExceptionHandler()

    suspend fun configuration(apiKey: String): ConfigurationResponseBody {
        return call(configExceptionHandler) {
            sdkApi.configuration(apiKey)
        }
    }

    suspend fun versionCheck(): VersionCheckResponseBody {
        // versionCheck goes through call with no handler, so configExceptionHandler never sees its
        // errors.
        return call {
            sdkApi.versionCheck()
        }
    }
}
