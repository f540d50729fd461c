package com.zenledor.obfuscated.logging

import com.zenledor.SpikeConnection
import com.zenledor.obfuscated.dates.SecurePrefs

class ContextStoreProvider(private val connection: SpikeConnection) : () -> SecurePrefs {
    /**
     * This cast holds because contextStoreFactory is a val fixed to ContextStoreFactory.
     */
    override fun invoke(): SecurePrefs = ServiceLocator.contextStoreFactory(connection.context) as SecurePrefs
}
