/*
 * Forwards debug, info and error messages to an optional SpikeLogger, silently dropping a message
 * when the logger is null or that level is disabled.
 */
package com.zenledor.obfuscated.logging

import com.zenledor.SpikeLogger

class LoggerWrapper(private val logger: SpikeLogger?) {

    fun logDebug(message: String) {
        if (logger != null && logger.isDebugEnabled) {
            logger.debug(message)
        }
    }

    fun logInfo(message: String) {
        if (logger != null && logger.isInfoEnabled) {
            logger.info(message)
        }
    }

    fun logError(message: String) {
        if (logger != null && logger.isErrorEnabled) {
            logger.error(message)
        }
    }
}
