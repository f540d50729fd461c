/*
 * Holds an access token and an optional push token, and builds an AuthWithTokenTask that
 * authenticates with that token in the supplied coroutine scope.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

class AuthTokenMethodConfig(
        val authToken: String,
        override val pushToken: String?
) : AuthMethodConfig {
    override fun buildAuthTask(
            coroutineScope: CoroutineScope,
            coroutineAuthApi: CoroutineAuthenticationApi
    ): AuthenticationTask {
        return AuthWithTokenTask(
                authConfigMethod = this,
                coroutineAuthApi = coroutineAuthApi,
                coroutineScope = coroutineScope
        )
    }
}
