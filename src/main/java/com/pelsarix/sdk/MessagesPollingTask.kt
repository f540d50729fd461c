/*
 * Polls the first page of messages every MESSAGE_POLLING_DELAY milliseconds and emits each fetched
 * page from a cold flow. A failed round becomes null and is skipped, and polling continues after
 * the delay. The loop has no exit, so only cancelling the collector stops it, which tracks the
 * stop event.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.ensureActive

class MessagesPollingTask(
    private val messagesTask: MessagesTask
) {

    // Fetches the first page, forwards it and waits before polling again
    fun httpPollingFlow(): Flow<List<ChatMessage>?> = callbackFlow<List<ChatMessage>?> {
        while (true) {
            val messages = flow<List<ChatMessage>?> { emit(messagesTask.firstPage()) }
                .retryWithBackoff()
                .catch {
                    // Rethrows if the polling scope is cancelled, so cancellation is not turned
                    // into a null round.
                    this@callbackFlow.ensureActive()
                    emit(null)
                }
                .firstOrNull()
            messages?.let { trySend(it) }
            delay(MESSAGE_POLLING_DELAY)
        }
    }.onCompletion { Tracker.event(TrackEvent.SDK_MESSAGES_POLLING_STOP).track() }
        .onStart {
            Tracker.event(TrackEvent.SDK_MESSAGES_POLLING_START).track()
            Tracker.timeEvent(TrackEvent.SDK_MESSAGES_POLLING_STOP)
        }
}
