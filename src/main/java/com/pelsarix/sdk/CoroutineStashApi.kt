/*
 * Suspend wrappers that upload a file through StashApi as either a document or an image, each run
 * through the inherited call on the chosen dispatcher, Dispatchers.IO by default.
 */
package com.pelsarix.sdk

import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class CoroutineStashApi @JvmOverloads constructor(
    private val stashApi: StashApi,
    dispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoroutineApi(dispatcher = dispatcher) {

    suspend fun uploadDocument(file: File): UploadFileResponse {
        return call {
            stashApi.uploadDocument(file)
        }
    }

    suspend fun uploadImage(file: File): UploadFileResponse {
        return call {
            stashApi.uploadImage(file)
        }
    }
}
