/*
 * Maps any throwable to a PagerException: existing ones pass through, cancellations become
 * OPERATION_CANCELLED, others UNKNOWN with the cause's message.
 */
package com.pelsarix.sdk

import java.util.concurrent.CancellationException

internal fun Throwable.toPagerException(): PagerException =
    when (this) {
        is PagerException -> this
        is CancellationException -> PagerException(
            PagerError.OPERATION_CANCELLED,
            this,
        )
        else -> PagerException(PagerError.UNKNOWN, this, this.message)
    }
