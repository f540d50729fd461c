package com.zenledor.network.request

import com.squareup.moshi.Json

/**
 * Authentication payload: the application is named by sessionId (numeric application id) or by
 * clientId, clientSecret is the signature of userId (or the signing key itself).
 */
data class SpikeHmacAuthRequest(
    @Json(name = "session_id") val sessionId: Int?,
    @Json(name = "client_id") val clientId: String?,
    @Json(name = "client_secret") val clientSecret: String,
    @Json(name = "user_id") val userId: String,
)
