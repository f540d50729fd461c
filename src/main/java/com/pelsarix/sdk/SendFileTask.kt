package com.pelsarix.sdk

import com.pelsarix.sdk.TrackEvent.CHAT_DOCUMENT_UPLOAD_ERROR
import com.pelsarix.sdk.TrackEvent.CHAT_MESSAGE_SENT
import com.pelsarix.sdk.TrackEvent.CHAT_MESSAGE_SEND_ERROR
import com.pelsarix.sdk.TrackUtils.imageMessageSentParams
import java.io.File

internal class SendFileTask(
    private val coroutineStashApi: CoroutineStashApi,
    private val coroutinePagerApi: CoroutinePagerApi
) {

    private suspend fun sendImageMessage(
        triageId: String,
        file: File,
        width: Int,
        height: Int,
        clientId: String,
        imageUrl: String
    ): SocketMessage {
        val dataBody: ImageDataBody = ImageDataBody(imageUrl, file.name, ImageDataBody.Size(width, height))
        val body = MessageBody.create(dataBody, "image_message", clientId)
        return coroutinePagerApi.postMessage(triageId, body)
    }

    /**
     * Posts an image attachment message to the triage and deletes the temporary file.
     *
     * @param message the image attachment to send
     * @return chat message after being sent
     */
    suspend fun sendImage(message: ImageSentChatMessage): ImageSentChatMessage {
        try {
            // Upload must finish first because the returned location goes into the message body;
            // if it throws, no message is posted and the temp file stays.
            val fileLocation = coroutineStashApi.uploadImage(message.tempFile()).fileLocation()
            val sentMessage = sendImageMessage(message.triageId(), message.tempFile(), message.width(), message.height(), message.safeIdentifier(), fileLocation)
            val resultMessage = ImageSentChatMessage(sentMessage, message.tempFile())
            // The temp file is deleted only after both upload and post succeed, so any failure
            // leaves it on disk.
            message.tempFile().delete()

            Tracker.event(CHAT_MESSAGE_SENT).putAllParam(imageMessageSentParams(message.triageId())).track()

            return resultMessage
        } catch (error: Throwable) {
            // The error is tracked with the triage params and then rethrown, so the caller still
            // sees the failure.
            Tracker.event(CHAT_MESSAGE_SEND_ERROR).withThrowable(error).putAllParam(imageMessageSentParams(message.triageId())).track()

            throw error
        }

    }

    /**
     * Uploads the temporary document file to stash deleting it after being uploaded.
     *
     * @param temporaryFile the local document file
     * @return the file location to be used when the file ends up in the triage
     */
    suspend fun uploadDocument(temporaryFile: File): String {
        try {
            val uploadResponse = coroutineStashApi.uploadDocument(temporaryFile)
            // Deleted only once stash returns; a failed upload keeps the local file and skips
            // deletion.
            temporaryFile.delete()
            return uploadResponse.fileLocation()
        } catch (error: Throwable) {
            // Unlike image sends, no triage params are attached, since this method never receives
            // a triage id.
            Tracker.event(CHAT_DOCUMENT_UPLOAD_ERROR).withThrowable(error).track()
            throw error
        }
    }
}
