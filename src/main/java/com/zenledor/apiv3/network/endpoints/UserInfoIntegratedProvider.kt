/*
 * Describes one provider linked to a user, as read from JSON by Moshi.
 */
package com.zenledor.apiv3.network.endpoints

import com.zenledor.apiv3.datamodels.Provider
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only providerIntegrationId may be null or absent; the generated adapter requires the other two
 * fields.
 */
@JsonClass(generateAdapter = true)
data class UserInfoIntegratedProvider(
    @Json(name = "is_integration_broken")
    val isIntegrationBroken: Boolean,

    @Json(name = "provider_integration_id")
    val providerIntegrationId: Int?,

    @Json(name = "provider_slug")
    val providerSlug: Provider,
)
