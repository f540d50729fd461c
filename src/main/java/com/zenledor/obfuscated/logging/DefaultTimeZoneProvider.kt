/*
 * Returns the current default TimeZone on each call, serving as ServiceLocator.timeZoneProvider.
 */
package com.zenledor.obfuscated.logging

import java.util.TimeZone

object DefaultTimeZoneProvider : () -> Any {
    override fun invoke(): Any = TimeZone.getDefault()
}
