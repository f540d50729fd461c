/*
 * Holds an auth code, optional extra data and an optional push token, and builds an
 * AuthWithCodeTask that reads these values when authentication runs.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

class AuthCodeMethodConfig(
        val authCode: String,
        val data: Map<String, Any>?,
        override val pushToken: String?
) : AuthMethodConfig {
    override fun buildAuthTask(
            coroutineScope: CoroutineScope,
            coroutineAuthApi: CoroutineAuthenticationApi
    ): AuthenticationTask {
        return AuthWithCodeTask(
                authConfigMethod = this,
                coroutineAuthApi = coroutineAuthApi,
                coroutineScope = coroutineScope
        )
    }
}
