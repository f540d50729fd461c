package com.zenledor.obfuscated.errors

/**
 * Builds the exception the read-only Moshi adapters throw, naming the value they were given.
 */
object ExceptionFactory {
    fun create(value: Map<String, Any?>, name: String, message: String): Exception =
        UnsupportedOperationException("$message: cannot read $name from JSON (${value.keys})")
}
