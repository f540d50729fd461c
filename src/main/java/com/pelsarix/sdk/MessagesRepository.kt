/*
 * Declares the message operations that MessagesTask delegates to: paged history fetches by patient
 * id, sending, marking as read, listener subscription and listing unread ids.
 */
package com.pelsarix.sdk

internal interface MessagesRepository {

    suspend fun firstPage(patientId: String): List<ChatMessage>
    suspend fun lastHistory(patientId: String): List<ChatMessage>
    suspend fun nextPage(patientId: String): List<ChatMessage>
    suspend fun sendMessage(messageBody: MessageBody): SocketMessage

    fun markAsRead(ids: List<String>)
    fun subscribe(listener: MessagesListener)
    fun unsubscribe(listener: MessagesListener)
    fun unread(currentEncounterOnly: Boolean = false): List<String>
}
