/*
 * Authenticates by session id instead of client id: the request carries the session id, secret and
 * user id, and leaves the client id null.
 */
package com.zenledor.obfuscated.api

import com.zenledor.network.request.SpikeHmacAuthRequest

suspend fun authHmacRequestWithIdLambda(
    repository: ApiRepository,
    session_id: Int,
    client_secret: String,
    user_id: String
) = repository.authService.value.authenticate(
    SpikeHmacAuthRequest(
        session_id,
        null,
        client_secret,
        user_id
    )
)
