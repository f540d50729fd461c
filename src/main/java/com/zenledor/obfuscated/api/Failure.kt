package com.zenledor.obfuscated.api

/**
 * Holds a call's exception; being ApiResult<Nothing>, it fits any ApiResult<T>.
 */
data class Failure(val error: Exception) : ApiResult<Nothing>()
