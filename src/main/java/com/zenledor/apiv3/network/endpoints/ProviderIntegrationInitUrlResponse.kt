/*
 * Response body of the init-URL endpoint, mapping the JSON keys provider_slug and path onto a
 * Provider and a string.
 */
package com.zenledor.apiv3.network.endpoints

import com.zenledor.apiv3.datamodels.Provider
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class ProviderIntegrationInitUrlResponse(
    @Json(name = "provider_slug") var provider: Provider,
    @Json(name = "path") var path: String,
)
