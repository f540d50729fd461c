package com.pelsarix.sdk

import android.util.Log
import io.socket.emitter.Emitter

private const val EVENT_MESSAGE = "message"
private const val TYPE_VIDEOCALL = "videocall"
private const val TYPE_APPOINTMENT = "appointment_updated"

/**
 * The messages of one encounter's chat: pages from the REST API and live messages from the socket,
 * kept together in one cache. Listeners hear of every live message while they are subscribed.
 */
internal class RealMessagesRepository(
    private val encounter: Encounter,
    private val user: PagerUser,
    private val socketClient: SocketClient,
    private val parser: RealMessageParser,
    private val coroutinePagerApi: CoroutinePagerApi
) : MessagesRepository {

    private val cache = MessagesCache(encounter.identifier())
    private val listeners = mutableListOf<MessagesListener>()
    private val readIds = mutableSetOf<String>()

    /**
     * Paging cursor: the date of the oldest message last asked for.
     */
    private var lastDateFromHistory = ""

    private val socketListener = Emitter.Listener { args ->
        try {
            onSocketMessage(parser.parse(args[0]))
        } catch (e: Exception) {
            Log.d("EventManager", "Socket message not read: $e")
            listeners().forEach { it.onError(e) }
        }
    }

    override suspend fun firstPage(patientId: String): List<ChatMessage> {
        val response = coroutinePagerApi.newMessages(patientId)
        return add(response.messages())
    }

    override suspend fun lastHistory(patientId: String): List<ChatMessage> {
        val response = coroutinePagerApi.lastHistory(patientId)
        return add(response.messages())
    }

    override suspend fun nextPage(patientId: String): List<ChatMessage> {
        val topMessage = synchronized(cache) { cache.topMessage() } ?: return listOf()
        val date = DateUtils.to(topMessage.time())
        // The same date was already asked for, so no older history is left.
        if (lastDateFromHistory == date) {
            return listOf()
        }
        val response = coroutinePagerApi.history(patientId, date)
        lastDateFromHistory = date
        return add(response.messages())
    }

    override suspend fun sendMessage(messageBody: MessageBody): SocketMessage {
        val message = coroutinePagerApi.postMessage(encounter.identifier(), messageBody)
        synchronized(cache) { cache.add(message) }
        return message
    }

    override fun markAsRead(ids: List<String>) {
        synchronized(cache) { readIds.addAll(ids) }
    }

    override fun subscribe(listener: MessagesListener) {
        val first = synchronized(listeners) {
            listeners.add(listener)
            listeners.size == 1
        }
        if (first) {
            socketClient.subscribe(EVENT_MESSAGE, socketListener)
        }
    }

    override fun unsubscribe(listener: MessagesListener) {
        val last = synchronized(listeners) {
            listeners.remove(listener) && listeners.isEmpty()
        }
        if (last) {
            socketClient.unsubscribe(EVENT_MESSAGE, socketListener)
        }
    }

    /**
     * Ids of the messages from the care team the user has not been shown yet.
     */
    override fun unread(currentEncounterOnly: Boolean): List<String> = synchronized(cache) {
        cache.rawMessages().values
            .filter { !it.isFromPatient() && !it.isRead() && it.id() !in readIds }
            .filter { !currentEncounterOnly || it.triageId() == encounter.identifier() }
            .map { it.id() }
    }

    private fun add(messages: List<SocketMessage>?): List<ChatMessage> = synchronized(cache) {
        ArrayList(cache.add(messages))
    }

    private fun listeners(): List<MessagesListener> = synchronized(listeners) { ArrayList(listeners) }

    private fun onSocketMessage(message: SocketMessage) {
        // Messages of other users that reach the socket are not this chat's.
        if (message.patientId() != null && message.patientId() != user.id()) {
            return
        }
        val messages = synchronized(cache) {
            cache.add(message)
            ArrayList(cache.messages())
        }
        val unreadCount = unread(true).size
        for (listener in listeners()) {
            listener.onMessage(messages)
            listener.onUnreadCount(unreadCount)
            when (message.type()) {
                TYPE_VIDEOCALL -> {
                    val data = message.data() as ChatMessageDataVideoCall
                    // Calls the user starts are not announced to the user.
                    if (data.incomingCall() && !message.isFromPatient()) {
                        listener.onVideoCallStarted(message.sender().displayName() ?: "", data.description())
                    } else if (data.endCall()) {
                        listener.onVideoCallEnded()
                    }
                }
                TYPE_APPOINTMENT -> listener.onAppointmentReceived()
            }
        }
    }
}
