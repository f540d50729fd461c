/*
 * Asks the server for a new user ID derived from a customer end user ID. It writes the result into
 * a shared Ref holder, so the caller reads the ID from that holder rather than from a return
 * value.
 */
package com.zenledor

import com.zenledor.obfuscated.api.Success
import kotlin.jvm.internal.Ref

class GetNewUserIdAction(
    // Using customer end user ID to create a new user ID
    private val customerEndUserId: String,
    private val spikeConnection: SpikeConnection,
    private val userId: Ref.ObjectRef<String?>
) {
    suspend operator fun invoke() {
        // Empty or whitespace-only IDs are rejected here, before any network call is made.
        if (customerEndUserId.isBlank()) {
            spikeConnection.logger?.logError("Customer end user id is blank")
            throw SpikeExceptions.SpikeServerException("Customer end user id is blank")
        }
        spikeConnection.logger?.logDebug("Getting new user id")
        when (val userIdResponse = spikeConnection.zenleDor.fetchNewUserId(customerEndUserId)) {
            is Success -> {
                spikeConnection.logger?.logDebug("Got new user id")
                userId.element = userIdResponse.data
            }
            else -> {
                spikeConnection.logger?.logError("Error getting new user id")
                throw SpikeExceptions.SpikeServerException("Error getting new user id")
            }
        }
    }
}
