/*
 * Answer to a session request: the end user's id, the session id and whether the user was created.
 * All three may be null.
 */
package com.zenledor.network.response

import androidx.annotation.Keep

import com.squareup.moshi.Json

@Keep
data class SessionsResponse(
    @Json(name = "end_user_id") val endUserId: String?,
    @Json(name = "end_user_session_id") val endUserSessionId: String?,
    @Json(name = "end_user_created") val endUserCreated: Boolean?,
)
