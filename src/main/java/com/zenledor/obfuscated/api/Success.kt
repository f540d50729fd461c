package com.zenledor.obfuscated.api

/**
 * Data is typed by the call that produced it.
 */
data class Success<out T>(val data: T) : ApiResult<T>()
