/*
 * Authenticates with an access token: execAuthentication sends the config's token to the coroutine
 * API, and the push token and scope go to the base class. The overrides supply the mode label and
 * the token success and error track events.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

class AuthWithTokenTask(
        private val authConfigMethod: AuthTokenMethodConfig,
        private val coroutineAuthApi: CoroutineAuthenticationApi,
        coroutineScope: CoroutineScope
) : AuthenticationWithPushTokenTask(authConfigMethod.pushToken, coroutineScope) {
    override suspend fun execAuthentication(): AuthenticationResult {
        return coroutineAuthApi.authenticateWithAuthToken(authConfigMethod.authToken)
    }

    override val authMode: String
        get() = "access token"

    override val successTrack: TrackEvent
        get() = TrackEvent.SDK_TOKEN_AUTHENTICATION_SUCCESS

    override val errorTrack: TrackEvent
        get() = TrackEvent.SDK_TOKEN_AUTHENTICATION_ERROR
}
