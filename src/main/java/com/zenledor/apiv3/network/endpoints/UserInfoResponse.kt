/*
 * Holds the user info reply: the application and user identifiers plus the list of linked
 * providers.
 */
package com.zenledor.apiv3.network.endpoints

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A null or missing integrated_providers value gives null here, not an empty list.
 */
@JsonClass(generateAdapter = true)
data class UserInfoResponse(
    @Json(name = "application_id")
    var applicationId: Int,

    @Json(name = "application_user_id")
    var applicationUserId: String,

    @Json(name = "integrated_providers")
    var integratedProviders: List<UserInfoIntegratedProvider>?
)
