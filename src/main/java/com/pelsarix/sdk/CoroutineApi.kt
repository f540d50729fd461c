package com.pelsarix.sdk

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

abstract class CoroutineApi(
    private val exceptionHandler: ExceptionHandler = DefaultServicesExceptionHandler(),
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * Method to reduce boilerplate code. When [call] method is used a common:
     *
     * try {
     *      val response = // api call
     *
     *      // manipulate response
     * } catch (e: Exception) {
     *      ExceptionHandler
     * }
     *
     * becomes
     *
     * suspend fun call() = call { api call }
     *
     * @param apiCall the call to run on the dispatcher
     * @return the result of [apiCall]
     */
    suspend fun <T> call(
        exceptionHandler: ExceptionHandler = this.exceptionHandler,
        apiCall: () -> T
    ): T = withContext(dispatcher) {
        // Only Exception is caught. An Error passes up without going through the handler.
        try {
            val result = apiCall()
            // If the coroutine was cancelled while apiCall blocked, this throws, so a late result
            // is dropped instead of returned.
            ensureActive()
            result
        } catch (e: Exception) {
            // Cancellation is rethrown unchanged, so the handler cannot wrap it and coroutine
            // cancellation keeps working.
            if (e is CancellationException) throw e
            // The handler's return value is what gets thrown, so it must return a throwable.
            throw exceptionHandler.handle(e)
        }
    }
}
