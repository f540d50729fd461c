/*
 * Exposes AuthenticationApi as suspend functions on the given dispatcher, Dispatchers.IO unless
 * another is passed. All three sign-in flows go through the inherited call with one shared
 * AuthenticationExceptionHandler. Each flow turns the pair returned by the API into an
 * AuthenticationResult, keeping the first element first and the second second.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CoroutineAuthenticationApi @JvmOverloads constructor(
    private val authenticationApi: AuthenticationApi,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineApi(dispatcher = dispatcher) {

    /**
     * A single handler instance is created per wrapper and reused by every sign-in flow below.
     */
    private val authenticationExceptionHandler = AuthenticationExceptionHandler()

    suspend fun authenticateWithAuthToken(authToken: String): AuthenticationResult {
        return call(authenticationExceptionHandler) {
            val pair = authenticationApi.authenticateWithAuthToken(authToken)
            AuthenticationResult(pair.first, pair.second)
        }
    }

    suspend fun authenticateWithAuthCode(authCode: String, data: Map<String, Any>?): AuthenticationResult {
        return call(authenticationExceptionHandler) {
            val pair = authenticationApi.authenticateWithAuthCode(authCode, data)
            AuthenticationResult(pair.first, pair.second)
        }
    }

    suspend fun authenticateWithGuestCode(guestCode: String): AuthenticationResult {
        return call(authenticationExceptionHandler) {
            val pair = authenticationApi.authenticateWithGuestCode(guestCode)
            AuthenticationResult(pair.first, pair.second)
        }
    }
}
