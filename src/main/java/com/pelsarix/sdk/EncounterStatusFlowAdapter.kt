/*
 * Exposes the socket's "triageStateChange" events as a Flow of StatusBody values parsed by Gson
 * with a custom deserializer. Each collection registers its own listener and removes it when the
 * flow ends.
 */
package com.pelsarix.sdk

import io.socket.emitter.Emitter
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

private const val EVENT_TRIAGE_STATE_CHANGE = "triageStateChange"
internal class EncounterStatusFlowAdapter(private val socket: SocketClient) {
  private val gson = GsonBuilder()
    .registerTypeAdapter(StatusBody::class.java, StatusBodyDeserializer())
    .create()
  val statusBodyFlow : Flow<StatusBody> = callbackFlow {
    val listener = Emitter.Listener { args ->
      try {
        // Only the first event argument is parsed, via its toString().
        val statusBody = gson.fromJson(args[0].toString(), StatusBody::class.java)
        trySend(statusBody)
      } catch (e: JsonSyntaxException) {
        // A malformed payload ends the flow with this exception, which runs awaitClose and
        // unsubscribes.
        close(e)
      }
    }
    socket.subscribe(EVENT_TRIAGE_STATE_CHANGE, listener)
    // This keeps the producer alive until the collector cancels or the channel closes.
    awaitClose {
      socket.unsubscribe(EVENT_TRIAGE_STATE_CHANGE, listener)
    }
  }
}
