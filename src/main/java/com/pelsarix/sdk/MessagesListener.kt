package com.pelsarix.sdk

/**
 * Listener to updates from message service
 */
interface MessagesListener {

    /**
     * Fires when new messages have been received
     */
    fun onMessage(messages: List<ChatMessage>)

    /**
     * Fires when unread count has been updated
     */
    fun onUnreadCount(unreadCount: Int)

    /**
     * Fires when a new video call has started, with the [callerName] and a [description] of the call
     */
    fun onVideoCallStarted(callerName: String, description: String?)

    /**
     * Fires when a video call ended
     */
    fun onVideoCallEnded()

    /**
     *  Fires when an appointment has been received and needs to be displayed
     */
    fun onAppointmentReceived()

    /**
     * Fired when an exception occurs
     */
    fun onError(exception: Exception)
}
