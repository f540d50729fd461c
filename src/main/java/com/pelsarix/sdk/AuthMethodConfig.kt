/*
 * Contract for sign-in configurations: each one exposes a push token and builds its own
 * authentication task.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.CoroutineScope

interface AuthMethodConfig {
    val pushToken: String?

    fun buildAuthTask(
            coroutineScope: CoroutineScope,
            coroutineAuthApi: CoroutineAuthenticationApi
    ): AuthenticationTask
}
