package com.zenledor

/**
 * Logger a host app hands to the SDK; each level is only written while enabled.
 */
interface SpikeLogger {
    val isDebugEnabled: Boolean
    val isInfoEnabled: Boolean
    val isErrorEnabled: Boolean

    fun debug(message: String)
    fun info(message: String)
    fun error(message: String)
}
