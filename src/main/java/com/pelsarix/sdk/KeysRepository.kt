/*
 * Returns the SDK keys, fetching them from the API and caching them in SDKProvider only when none
 * are stored yet.
 */
package com.pelsarix.sdk

internal class KeysRepository(private val coroutinePagerApi: CoroutinePagerApi) {

    private fun map(keysResponse: KeysResponse): Keys {
        return Keys.create(keysResponse.googleMapKey())
    }

    suspend fun getKeys(): Keys {
        if (SDKProvider.keys() == null) {
            val keysResponse = coroutinePagerApi.keys()
            SDKProvider.keys(map(keysResponse))
        }

        return SDKProvider.keys()
    }
}
