/*
 * Reports failures to a Flutter MethodChannel.Result using a fixed error code and message.
 * errorPagerException translates SDK errors through errorMap, while the other three send constant
 * codes for missing setup, an invalid session and bad parameters.
 */
package com.pelsarix.sdk.pager_sdk.utils

import io.flutter.plugin.common.MethodChannel

import com.pelsarix.sdk.PagerError
import com.pelsarix.sdk.PagerException
import com.pelsarix.sdk.pager_sdk.errorMap

internal fun errorPagerException(result: MethodChannel.Result, exception: PagerException) {
    // Errors with no entry in errorMap are reported as "ERROR_UNKNOWN"; details are always
    // null.
    val error: PagerError = exception.error() as PagerError
    // The exception message may be null, and it is forwarded as it is.
    val message: String? = exception.message
    val errorKey: String = errorMap[error] ?: "ERROR_UNKNOWN"

    result.error(errorKey, message, null)
}

internal fun errorUsageSdkNotConfigured(result: MethodChannel.Result) {
    // Used when a method is called before the SDK has been configured.
    result.error("ERROR_USAGE", "You need to call PagerSdk.setup() before trying to use this method.", null)
}

internal fun errorInvalidSession(result: MethodChannel.Result) {
    result.error("ERROR_INVALID_SESSION", "Session not valid.", null)
}

/**
 * Used when the arguments of a native call cannot be read.
 */
internal fun errorInternalInvalidParam(result: MethodChannel.Result) {
    result.error(
        "ERROR_INTERNAL", "Invalid or missing parameters supplied on native Android platform.", null
    )
}
