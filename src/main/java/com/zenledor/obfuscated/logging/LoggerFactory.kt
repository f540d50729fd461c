/*
 * Builds a new HealthConnectReader from the SpikeConnection's context and logger on each call,
 * returned as Any for callers to cast.
 */
package com.zenledor.obfuscated.logging

import com.zenledor.SpikeConnection
import com.zenledor.obfuscated.aggregate.HealthConnectReader

class LoggerFactory(private val connection: SpikeConnection) : () -> Any {
    override fun invoke(): Any = HealthConnectReader(connection.context, connection.logger)
}
