/*
 * Turns a Throwable into a ViewErrorMessage holding a localized title and message. mapThrowable
 * picks one of three private builders by exception type and error code.
 */
package com.pelsarix.sdk

import android.content.Context

private fun backendErrorMessage(
    context: Context,
    exception: Throwable
): ViewErrorMessage {
    // The exception's own message is shown unless it is null or blank; in that case the generic
    // message string is used.
    return ViewErrorMessage(
        context.getString(R.string.pager_generic_error_title),
        exception.message.takeUnless { it.isNullOrBlank() } ?: context.getString(R.string.pager_generic_error_message)
    )
}

private fun connectivityErrorMessage(
    context: Context
): ViewErrorMessage {
    return ViewErrorMessage(
        context.getString(R.string.pager_network_offline_error_title),
        context.getString(R.string.pager_network_offline_error_message)
    )
}

private fun genericErrorMessage(
    context: Context
): ViewErrorMessage {
    return ViewErrorMessage(
        context.getString(R.string.pager_generic_error_title),
        context.getString(R.string.pager_generic_error_message)
    )
}

internal fun Throwable.mapThrowable(context: Context) = when {
    // && binds tighter than ||. A PagerException with CONNECTIVITY_ERROR would also match the next
    // branch, so this check must come first.
    this is PagerException && this.error() == PagerError.CONNECTIVITY_ERROR || this is NetworkException -> {
        connectivityErrorMessage(context)
    }
    // A PagerException whose error is not UNKNOWN, or any HttpException, shows its own message.
    // UNKNOWN and all other throwables fall through to the generic text.
    this is PagerException && this.error() != PagerError.UNKNOWN || this is HttpException -> {
        backendErrorMessage(context, this)
    }
    else -> genericErrorMessage(context)
}
