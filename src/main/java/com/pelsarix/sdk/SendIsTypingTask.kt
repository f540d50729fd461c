package com.pelsarix.sdk

import org.json.JSONException
import org.json.JSONObject

/***
 * Sends is typing API events to the websocket.
 */
internal class SendIsTypingTask(private val socket: SocketClient, private val pagerUser: PagerUser, private val encounter: Encounter) {
    private val EVENT_IS_TYPING = "isTyping"

    private fun buildIsTyping(isTyping: Boolean): JSONObject {
        val `object` = JSONObject()
        try {
            `object`.put("isTyping", isTyping)
            `object`.put("triageId", encounter.identifier())
            `object`.put("id", pagerUser.id())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return `object`
    }

    /**
     * Checks if the socket is connected given encounter [Encounter] and pager user [PagerUser]
     * along with the socket connection boolean to emit the is typing websocket event.
     *
     * @param isTyping whether the user is currently typing
     */
    suspend fun sendIsTyping(isTyping: Boolean) {
        // While disconnected the event is dropped, not queued.
        if (socket.isConnected()) {
            try {
                // Emit failures are ignored, so typing updates never make the caller throw.
                socket.emit(EVENT_IS_TYPING, buildIsTyping(isTyping))
            } catch (e: Exception) {
            }

        }
    }
}
