package com.pelsarix.sdk

import com.pelsarix.sdk.TrackEvent.CHAT_MESSAGE_SENT
import com.pelsarix.sdk.TrackEvent.CHAT_MESSAGE_SEND_ERROR
import com.pelsarix.sdk.TrackUtils.documentMessageSentParams
import com.pelsarix.sdk.TrackUtils.textMessageSentParams

internal class SendMessageTask(
    private val messagesRepository: MessagesRepository
) {
    /**
     * Posts a message to the triage.
     *
     * @param triageId the triage identifier
     * @param message  a [TextSentChatMessage] object holding the information needed to post the message
     * @return chat message after being sent
     */
    suspend fun sendMessage(triageId: String, message: TextSentChatMessage): TextSentChatMessage {
        try {
            val dataBody = MessageBody.create(MessageDataBody(message.text()), "text_message", message.safeIdentifier())
            val sentMessage = messagesRepository.sendMessage(dataBody)
            // Success is tracked only after the repository returns; a throwing send goes to the
            // error branch instead.
            Tracker.event(CHAT_MESSAGE_SENT).putAllParam(textMessageSentParams(triageId)).track()
            // This counter is bumped only for text messages, not for file messages.
            SDKProvider.mixpanel().increment("message sent")
            return TextSentChatMessage(sentMessage)
        } catch (error: Throwable) {
            // Tracked and rethrown so callers can still react to the failure.
            Tracker.event(CHAT_MESSAGE_SEND_ERROR).withThrowable(error).putAllParam(textMessageSentParams(triageId)).track()
            throw error
        }

    }

    /**
     * Sends a document attachment in a triage.
     *
     * @param triageId     the triage id
     * @param safeId       a random unique identified
     * @param fileLocation the location you received after uploading the file to stash
     * @param fileName     the filename
     * @param sizeBytes    the filesize as a string
     * @param mimeType     the mime type
     * @return chat message after being sent
     */
    suspend fun sendFileMessage(triageId: String, safeId: String, fileLocation: String, fileName: String, sizeBytes: String, mimeType: String): FileSentChatMessage {
        try {
            // sizeBytes is passed through as the caller's string, not parsed or checked.
            val dataBody = MessageBody.create(FileDataBody(fileLocation, fileName, sizeBytes, mimeType), "file_message", safeId)
            val sentMessage = messagesRepository.sendMessage(dataBody)
            // Only failures are tracked for file messages; success records no event here.
            return FileSentChatMessage(sentMessage)
        } catch (error: Throwable) {
            Tracker.event(CHAT_MESSAGE_SEND_ERROR).withThrowable(error).putAllParam(documentMessageSentParams(triageId)).track()

            throw error
        }

    }
}
