package com.zenledor

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

// Data class for state parameters
@JsonClass(generateAdapter = true)
@Keep
data class ConnectionState(
    val authToken: String?,
    val accountId: String?,
    val applicationId: String?,
    val endUserId: String?,
    val endUserSessionId: String?,
    val endUserCreated: Boolean?,
    val callbackUrl: String,
)
