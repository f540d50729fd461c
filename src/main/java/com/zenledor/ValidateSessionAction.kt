/*
 * Checks a session ID with the server through zenleDor.validateSession and returns normally only
 * on a Success result. Any other result is logged and raised as a SpikeServerException, so callers
 * use this action as a guard before continuing.
 */
package com.zenledor

import com.zenledor.obfuscated.api.Success

class ValidateSessionAction(
    private val spikeConnection: SpikeConnection,
    private val sessionId: String
) {
    suspend operator fun invoke() {
        // Check if session is valid
        spikeConnection.logger?.logDebug("Validating session")
        val validateResult = spikeConnection.zenleDor.validateSession(sessionId)
        when (validateResult) {
            is Success -> {
                spikeConnection.logger?.logDebug("Session validated")
            }
            else -> {
                spikeConnection.logger?.logError("Session validation error")
                throw SpikeExceptions.SpikeServerException("Error validating session")
            }
        }
    }
}
