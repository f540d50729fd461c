/*
 * Turns a measured value of unknown type into a small map holding a number and a unit label.
 */
package com.zenledor.apiv3.moshiadapters.formatters

import androidx.health.connect.client.units.Energy
import androidx.health.connect.client.units.Length
import androidx.health.connect.client.units.Mass
import androidx.health.connect.client.units.Power

/**
 * Branches test the runtime type in order. For example, a Length of 1.5 km gives value 1500.0 with
 * unit m. A Long of 42 gives value 42 with unit Long, which names the type rather than a physical
 * unit.
 */
fun Any?.resultToJson(): Map<String, Any?>? = when (this) {
    // Null stays null instead of becoming a map.
    null -> null
    is Length -> mapOf(
        "value" to (inMeters as Any),
        "unit" to "m",
    )

    is Long -> mapOf(
        "value" to (this as Any),
        "unit" to "Long",
    )

    is Energy -> mapOf(
        "value" to (inJoules as Any),
        "unit" to "J",
    )

    is Power -> mapOf(
        "value" to (inWatts as Any),
        "unit" to "W",
    )

    is Mass -> mapOf(
        "value" to (inGrams as Any),
        "unit" to "g",
    )

    else -> mapOf(
        "value" to "",
        "unit" to "",
    )
}
