package com.zenledor.obfuscated.continuations

import com.zenledor.obfuscated.logging.LoggerWrapper

/**
 * Log lines of the v1 data types: the data read, and the server's result.
 */
object DebugLogger {
    fun log(message: String, data: Any?, logger: LoggerWrapper) = logger.logDebug("$message$data")
    operator fun invoke(message: String, data: Any?, logger: LoggerWrapper) = log(message, data, logger)
}

object SuccessLogger {
    fun log(message: String, result: Any?, logger: LoggerWrapper) = logger.logInfo("$message$result")
    operator fun invoke(message: String, result: Any?, logger: LoggerWrapper) = log(message, result, logger)
}

object FailureLogger {
    fun log(message: String, result: Any?, logger: LoggerWrapper) = logger.logError("$message$result")
    operator fun invoke(message: String, result: Any?, logger: LoggerWrapper) = log(message, result, logger)
}

fun LoggerWrapper.log(message: String, data: Any?) = DebugLogger.log(message, data, this)

fun LoggerWrapper.success(message: String, result: Any?) = SuccessLogger.log(message, result, this)

fun LoggerWrapper.failure(message: String, result: Any?) = FailureLogger.log(message, result, this)
