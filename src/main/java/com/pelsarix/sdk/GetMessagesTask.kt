/*
 * Declares a paged message source: suspend calls return pages of ChatMessage, and
 * incomingMessagesFlow emits message updates, video-call start and end events, and errors.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.flow.Flow

interface GetMessagesTask {
  suspend fun firstPage(): List<ChatMessage>
  suspend fun nextPage(): List<ChatMessage>
  suspend fun lastHistory(): List<ChatMessage>
  val incomingMessagesFlow: Flow<GetMessagesResponse>

  /**
   * Consumers can match these exhaustively with when, since every subtype is declared here.
   */
  sealed class GetMessagesResponse {
    object CurrentAppointmentResponse : GetMessagesResponse()
    data class VideoCallStarted(val callerName: String, val message: String?) : GetMessagesResponse()
    data class MessagesUpdateResponse(val messages: List<ChatMessage>) : GetMessagesResponse()
    data class Error(val throwable: Throwable) : GetMessagesResponse()
    object VideoCallEnded : GetMessagesResponse()
  }
}
