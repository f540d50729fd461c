package com.pelsarix.sdk

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.retryWhen

// Retries at most twice: after 5 s on the first failure, after 25 s on the second.
internal fun <T>Flow<T>.retryWithBackoff(): Flow<T>
{
    // retryCount starts at 0 and every exception type is retried. A third failure is rethrown.
    return retryWhen { _, retryCount ->
        when {
            retryCount < 1 -> {
                delay(5000)
                true
            }
            retryCount < 2 -> {
                delay(25000)
                true
            }
            else -> false
        }
    }
}
