/*
 * Turns an HTTP error code and response body into a ZenleDorException by parsing the body with the
 * Moshi adapter from ServiceLocator. If parsing throws, it logs the failure and keeps only the
 * code, with a null error object.
 */
package com.zenledor

import com.zenledor.apiv3.other.LogV3
import com.zenledor.obfuscated.logging.ServiceLocator

internal object ApiErrorParser {
    fun parseApiError(code: Int, body: String): SpikeExceptions.ZenleDorException {
        return try {
            val errorObject =
                ServiceLocator.moshiProvider.invoke().adapter(SpikeExceptions.ZenleDorException.ApiError::class.java)
                    .fromJson(body)
            SpikeExceptions.ZenleDorException(code, errorObject)
        } catch (e: Exception) {
            LogV3.e("ZenleDorException", "Can't parse API error response ($e)")
            SpikeExceptions.ZenleDorException(code, null)
        }
    }
}
