/*
 * Exposes the repository's paging calls for the current pager user and turns repository listener
 * callbacks into a flow of responses. Each paging call passes pagerUser.id() as the patient id.
 * The flow subscribes a new listener for each collector and unsubscribes it when that collection
 * ends.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class MessagesTask internal constructor(
    private val pagerUser: PagerUser,
    private val messagesRepository: MessagesRepository
) : GetMessagesTask {

    override suspend fun firstPage(): List<ChatMessage> =
        messagesRepository.firstPage(pagerUser.id())

    override suspend fun lastHistory(): List<ChatMessage> =
        messagesRepository.lastHistory(pagerUser.id())

    override suspend fun nextPage(): List<ChatMessage> =
        messagesRepository.nextPage(pagerUser.id())

    /**
     * Each callback maps to one response type. trySend does not suspend, so an event is dropped if
     * the channel buffer is full or closed.
     */
    override val incomingMessagesFlow: Flow<GetMessagesTask.GetMessagesResponse> = callbackFlow {
        val messagesListener = object : MessagesListener {
            override fun onMessage(messages: List<ChatMessage>) {
                trySend(GetMessagesTask.GetMessagesResponse.MessagesUpdateResponse(messages))
            }

            override fun onAppointmentReceived() {
                trySend(GetMessagesTask.GetMessagesResponse.CurrentAppointmentResponse)
            }

            override fun onError(exception: Exception) {
                trySend(GetMessagesTask.GetMessagesResponse.Error(exception))
            }

            // Unread count changes produce no response.
            @Suppress("EmptyFunctionBlock")
            override fun onUnreadCount(@Suppress("UNUSED_PARAMETER") unreadCount: Int) {
                // do nothing
            }

            override fun onVideoCallEnded() {
                trySend(GetMessagesTask.GetMessagesResponse.VideoCallEnded)
            }

            override fun onVideoCallStarted(callerName: String, description: String?) {
                trySend(GetMessagesTask.GetMessagesResponse.VideoCallStarted(callerName, description))
            }
        }
        messagesRepository.subscribe(messagesListener)
        // Keeps the flow open until the collector cancels. Unsubscribing then stops callbacks into
        // a closed channel.
        awaitClose { messagesRepository.unsubscribe(messagesListener) }
    }
}
