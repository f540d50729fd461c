/*
 * Checks that this SDK version is still supported and then resolves the API endpoints and tenant
 * for the configured key. Both calls run inside one coroutine on the given scope, and the outcome
 * goes to the ResultCallback.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LoadVersionAndConfigTask(
    private val coroutineSdkApi: CoroutineSdkApi,
    private val coroutineScope: CoroutineScope
) {

    private suspend fun checkMinVersion() {
        val minVersion = coroutineSdkApi.versionCheck().minVersion()
        // If the server's minimum is, for example, 3.27.0, Version reports 3.26.0 as lower and
        // setup stops with UPGRADE_REQUIRED.
        if(Version("3.26.0").isLowerThan(minVersion)) {
            throw PagerException(PagerError.UPGRADE_REQUIRED, UpgradeRequiredException())
        }
    }

    private suspend fun fetchEndpoints(configuration: Configuration): EndpointConfiguration {
        val response = coroutineSdkApi.configuration(configuration.apiKey())
        val endpoints = PagerEndpoints(response.baseUrls())
        return EndpointConfiguration(
            endpoints = endpoints,
            tenant = response.tenant()
        )
    }

    fun exec(configuration: Configuration, callback: ResultCallback<EndpointConfiguration>) {
        coroutineScope.launch {
            try {
                // The version check runs first, so an outdated SDK never fetches its
                // configuration. Any exception from either step goes to onError.
                checkMinVersion()
                val endpointConfiguration = fetchEndpoints(configuration)
                callback.onSuccess(endpointConfiguration)
            } catch (exception: Exception) {
                callback.onError(exception.toPagerException())
            }
        }
    }
}
