/*
 * Wraps a value of any type that may be null, defaulting to null.
 */
package com.pelsarix.sdk

internal data class Optional<T>(val value: T? = null)
