/*
 * Authenticates through the auth service with a request built from the client id, secret and user
 * id, leaving the session id null.
 */
package com.zenledor.obfuscated.api

import com.zenledor.network.request.SpikeHmacAuthRequest

suspend fun authHmacRequestLambda(
    repository: ApiRepository,
    client_id: String,
    client_secret: String,
    user_id: String
) = repository.authService.value.authenticate(
    SpikeHmacAuthRequest(
        null,
        client_id,
        client_secret,
        user_id
    )
)
