/*
 * Turns the socket client's connection callbacks into a cold Flow of Connectivity values. Each
 * collection first emits CONNECTING and then registers a listener that maps each callback
 * one-to-one onto an enum value. It then sends a snapshot of the current connected or disconnected
 * state. When the collector cancels, awaitClose removes the listener.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart

/**
 * SocketConnectivityTask class is to manage the socket connection state of the SDK i.e. the SDK connecting to the back end.
 */
internal class SocketConnectivityTask(
    private val socketClient: SocketClient,
) {

    enum class Connectivity {
        CONNECTING, CONNECTED, RECONNECTED, DISCONNECTED, ERROR
    }

    fun socketStateFlow(): Flow<Connectivity> {
        return callbackFlow {
            val listener = ConnectivityListenerCollector { state ->
                trySend(state)
            }
            socketClient.addConnectionListener(listener)
            // The listener is registered before this snapshot, so no transition is missed. A
            // callback that fires in between is emitted ahead of the snapshot.
            trySend(if (socketClient.isConnected()) Connectivity.CONNECTED else Connectivity.DISCONNECTED)
            awaitClose {
                socketClient.removeConnectionListener(listener)
            }
        }
            .onStart { emit(Connectivity.CONNECTING) }
            .buffer()
    }

    class ConnectivityListenerCollector(private val collector: (Connectivity) -> Unit) : SocketClient.ConnectionListener {
        override fun onConnected() {
            collector(Connectivity.CONNECTED)
        }

        override fun onConnectionError() {
            collector(Connectivity.ERROR)
        }

        override fun onDisconnected() {
            collector(Connectivity.DISCONNECTED)
        }

        override fun onReconnected() {
            collector(Connectivity.RECONNECTED)
        }
    }
}
