/*
 * Builds a new HealthConnectReader from the owning HealthConnectPermissions' context and logger on
 * each call, typed as Any for callers to cast.
 */
package com.zenledor.obfuscated.logging

import com.zenledor.HealthConnectPermissions
import com.zenledor.obfuscated.aggregate.HealthConnectReader

internal class HealthConnectReaderFactory(private val owner: HealthConnectPermissions) : () -> Any {
    override fun invoke(): Any = HealthConnectReader(owner.context, owner.logger)
}
