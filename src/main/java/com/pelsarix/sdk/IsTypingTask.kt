/*
 * Turns the socket's "isTyping" events into a flow of typing flags for the other party. The
 * callback flow subscribes its listener while it is collected and unsubscribes when it closes.
 */
package com.pelsarix.sdk

import io.socket.emitter.Emitter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import org.json.JSONException
import org.json.JSONObject

/**
 * Task class for checking if contact is typing right now
 */
internal class IsTypingTask(private val pagerUser: PagerUser, private val socketClient: SocketClient) {

    private val EVENT_IS_TYPING = "isTyping"

    private val producer = callbackFlow {
        val listener = Emitter.Listener {
            try {
                val isTyping = (it[0] as JSONObject).getBoolean(EVENT_IS_TYPING)
                // Drops the user's own events; payloads missing either key throw JSONException and
                // are skipped.
                if ((it[0] as JSONObject).getString("senderId") != pagerUser.id())
                    trySend(isTyping)
            } catch (e: JSONException) {
                // Ignore
            }
        }
        socketClient.subscribe(EVENT_IS_TYPING, listener)

        awaitClose {
            socketClient.unsubscribe(EVENT_IS_TYPING, listener)
        }
    }

    /**
     * flatMapLatest cancels the pending delay on each new event, so true at 0 s and true at 3 s
     * yields false at 8 s.
     */
    fun isTypingFlow() = producer.flatMapLatest {
        flow {
            emit(it)
            delay(5000)
            emit(false)
        }
    }
}
