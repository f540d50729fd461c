package com.zenledor.apiv3.moshiadapters.formatters

import O0.b_2
import O0.d_2
import O0.f_2
import O0.j_2

/**
 * Any type not matched below gives a map with empty value and unit instead of throwing; null input
 * gives null.
 */
fun Any?.resultToJson(): Map<String, Any?>? = when (this) {
    null -> null
    is d_2 -> mapOf(
        "value" to (e() as Any),
        "unit" to "m",
    )

    is Long -> mapOf(
        "value" to (this as Any),
        "unit" to "Long",
    )

    is b_2 -> mapOf(
        "value" to (g() as Any),
        "unit" to "J",
    )

    is j_2 -> mapOf(
        "value" to (e() as Any),
        "unit" to "W",
    )

    is f_2 -> mapOf(
        "value" to (f() as Any),
        "unit" to "g",
    )

    else -> mapOf(
        "value" to "",
        "unit" to "",
    )
}
