/*
 * Holds a guest code and an optional push token for guest sign-in, and builds an
 * AuthWithGuestCodeTask bound to the given scope and API.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

class AuthGuestCodeMethodConfig(
    val guestCode: String,
    override val pushToken: String?
) : AuthMethodConfig {

    override fun buildAuthTask(
        coroutineScope: CoroutineScope,
        coroutineAuthApi: CoroutineAuthenticationApi
    ): AuthenticationTask {
        return AuthWithGuestCodeTask(
            authMethodConfig = this,
            coroutineAuthApi = coroutineAuthApi,
            coroutineScope = coroutineScope
        )
    }
}
