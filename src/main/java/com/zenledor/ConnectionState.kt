package com.zenledor

import androidx.annotation.Keep

import k9.i_2

// Data class for state parameters
@i_2(generateAdapter = true)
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
