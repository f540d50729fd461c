package com.zenledor.obfuscated.api

/**
 * Data is untyped and may be null, so callers must cast.
 */
data class Success(val data: Any?) : ApiResult()
