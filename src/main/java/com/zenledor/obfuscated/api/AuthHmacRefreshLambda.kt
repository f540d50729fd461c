/*
 * Asks the auth service to refresh a session, sending the client id, secret and user id with no
 * session id.
 */
package com.zenledor.obfuscated.api

import com.zenledor.network.request.SpikeHmacAuthRequest

suspend fun authHmacRefreshLambda(
    repository: ApiRepository,
    client_id: String,
    client_secret: String,
    user_id: String
) = repository.authService.value.refresh(
    SpikeHmacAuthRequest(
        null,
        client_id,
        client_secret,
        user_id
    )
)
