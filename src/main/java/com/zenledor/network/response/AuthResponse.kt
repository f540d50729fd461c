package com.zenledor.network.response

import com.squareup.moshi.Json

/**
 * Answer of the authentication endpoints.
 */
data class AuthResponse(
    @Json(name = "access_token") val accessToken: String,
)
