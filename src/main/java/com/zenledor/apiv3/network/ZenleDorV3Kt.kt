/*
 * Helper that runs a suspend network call and maps HTTP failures to errors built by
 * ApiErrorParser.
 */
package com.zenledor.apiv3.network

import com.zenledor.ApiErrorParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

// Runs the call off the main thread and turns unsuccessful responses into ZenleDorException.
suspend fun <T : Any?> apiCallWithParsingErrors(b: suspend () -> T): T {
    return try {
        withContext(Dispatchers.IO) {
            val result = b()
            // Only Response results are checked. Any other result type reaches this point only
            // when Retrofit accepted the status.
            if (result is Response<*>) {
                if (!result.isSuccessful) {
                    // A missing error body falls back to empty text, so the status code is still
                    // parsed.
                    val parsingError =
                        ApiErrorParser.parseApiError(result.code(), result.errorBody()?.string() ?: "")
                    throw parsingError
                }
            }
            result
        }
    } catch (ex: HttpException) {
        throw ApiErrorParser.parseApiError(
            ex.code(),
            ex.response()?.errorBody()?.string() ?: "",
        )
    }
}
