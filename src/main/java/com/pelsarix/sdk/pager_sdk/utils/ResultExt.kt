package com.pelsarix.sdk.pager_sdk.utils

import io.flutter.plugin.common.MethodChannel

import com.pelsarix.sdk.PagerError
import com.pelsarix.sdk.PagerException
import com.pelsarix.sdk.pager_sdk.getErrorMap

internal fun MethodChannel.Result.errorPagerException(exception: PagerException) {
    // Errors with no entry in getErrorMap are reported as "ERROR_UNKNOWN"; details are always
    // null.
    val error: PagerError = exception.error() as PagerError
    val message: String? = exception.message
    val errorKey: String = getErrorMap()[error] ?: "ERROR_UNKNOWN"

    this.error(errorKey, message, null)
}

internal fun MethodChannel.Result.errorUsageSdkNotConfigured() {
    // These codes are fixed strings that the Dart side can match on.
    this.error("ERROR_USAGE", "You need to call PagerSdk.setup() before trying to use this method.", null)
}

internal fun MethodChannel.Result.errorInvalidSession() {
    this.error("ERROR_INVALID_SESSION", "Session not valid.", null)
}

internal fun MethodChannel.Result.errorInternalInvalidParam() {
    this.error(
        "ERROR_INTERNAL", "Invalid or missing parameters supplied on native Android platform.", null
    )
}
