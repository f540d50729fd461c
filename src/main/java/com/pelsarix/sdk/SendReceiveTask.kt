package com.pelsarix.sdk

/***
 * Sends received events to the server
 */
internal class SendReceiveTask(
    private val coroutinePagerApi: CoroutinePagerApi,
    private val encounter: Encounter,
    private val messagesRepository: MessagesRepository
) {

    /**
     * Sends the server a list of all sent and unread messages.
     */
    suspend fun markMessagesAsRead() {
        val triageId = encounter.identifier()
        val messages = messagesRepository.unread(false)
        // With nothing unread, no receipt request is sent.
        if (!messages.isEmpty()) {
            val request = ReceiptBody(messages)
            coroutinePagerApi.received(triageId, request)
            // Marked locally only after the server call returns, so a failed call leaves them
            // unread for the next attempt.
            messagesRepository.markAsRead(messages)
        }
    }
}
