/*
 * Authenticates with a guest code: execAuthentication sends only the config's guest code to the
 * coroutine API, and the push token and scope go to the base class. The overrides supply the mode
 * label and the guest success and error track events.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

class AuthWithGuestCodeTask(
    private val authMethodConfig: AuthGuestCodeMethodConfig,
    private val coroutineAuthApi: CoroutineAuthenticationApi,
    coroutineScope: CoroutineScope
) : AuthenticationWithPushTokenTask(authMethodConfig.pushToken, coroutineScope) {

    override suspend fun execAuthentication(): AuthenticationResult {
        return coroutineAuthApi.authenticateWithGuestCode(authMethodConfig.guestCode)
    }

    override val authMode: String
        get() = "guest code"

    override val successTrack: TrackEvent
        get() = TrackEvent.SDK_GUEST_AUTHENTICATION_SUCCESS

    override val errorTrack: TrackEvent
        get() = TrackEvent.SDK_GUEST_AUTHENTICATION_ERROR
}
