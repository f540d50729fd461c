package com.zenledor.obfuscated.logging

import com.zenledor.SpikeConnection
import com.zenledor.obfuscated.dates.SecurePrefs

class ContextStoreProvider(private val connection: SpikeConnection) : () -> SecurePrefs {
    /**
     * This cast holds while contextStoreFactory hands out SecurePrefs (as ContextStoreFactory does).
     */
    override fun invoke(): SecurePrefs = ServiceLocator.contextStoreFactory(connection.context) as SecurePrefs
}
