/*
 * Authenticates with an auth code: execAuthentication sends the config's code and extra data to
 * the coroutine API, and the push token and scope go to the base class. The overrides supply the
 * mode label and the success and error track events.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

class AuthWithCodeTask(
        private val authConfigMethod: AuthCodeMethodConfig,
        private val coroutineAuthApi: CoroutineAuthenticationApi,
        coroutineScope: CoroutineScope
) : AuthenticationWithPushTokenTask(authConfigMethod.pushToken, coroutineScope) {
    override suspend fun execAuthentication(): AuthenticationResult {
        return coroutineAuthApi.authenticateWithAuthCode(authConfigMethod.authCode, authConfigMethod.data)
    }

    override val authMode: String
        get() = "authcode"

    override val successTrack: TrackEvent
        get() = TrackEvent.SDK_CODE_AUTHENTICATION_SUCCESS

    override val errorTrack: TrackEvent
        get() = TrackEvent.SDK_CODE_AUTHENTICATION_ERROR
}
