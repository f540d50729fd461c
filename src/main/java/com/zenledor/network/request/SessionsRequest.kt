/*
 * Describes the client to the sessions endpoint as three strings: platform name, OS release and
 * SDK version.
 */
package com.zenledor.network.request

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class SessionsRequest(
    @Json(name = "platform") val platform: String,
    @Json(name = "os_version") val osVersion: String,
    @Json(name = "sdk_version") val sdkVersion: String,
)
