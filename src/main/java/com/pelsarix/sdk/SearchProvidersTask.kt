/*
 * Fetches the provider records for the given ids and wraps each one in a Provider.
 */
package com.pelsarix.sdk

class SearchProvidersTask(private val coroutineSchedulingApi: CoroutineSchedulingApi) {
    suspend fun fetchProviders(providerIds: Array<String>) =
        coroutineSchedulingApi.fetchProviders(providerIds).map { Provider(it) }
}
