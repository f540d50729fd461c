/*
 * Streams the state of one encounter, choosing its source from the socket's connection status.
 * encounterStateFlow follows connection changes through a listener-backed flow. On connect it
 * fetches the current status over HTTP once and then follows socket events. On disconnect it polls
 * over HTTP every 15 seconds and turns failures into error states. The merged states are
 * deduplicated and debounced, start with a loading state, and the last emitted state is stored in
 * currentState, which in turn picks the debounce delay.
 */
package com.pelsarix.sdk

import android.util.Log

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*

/**
 * Repository responsible for encounter state management.
 *
 * While the socket is connected, state is streamed from socket events
 * (after an initial HTTP fetch); otherwise it falls back to HTTP polling.
 */
internal class EncounterStateRepository(
    private val pagerApi: CoroutinePagerApi,
    private val socket: SocketClient
) {
    // Written in encounterStateFlow's onEach, which runs after debounce, and read by the debounce
    // selector, so it holds the previously emitted state.
    private var currentState: EncounterState? = null
    private val statusFlowAdapter = EncounterStatusFlowAdapter(socket)

    internal suspend fun fetchCurrentStateFlow(encounter: Encounter): Flow<EncounterState> {
        return flow {
            val status = pagerApi.triageStatus(encounter.identifier())
            emit(EncounterStateMapper.map(status))
        }
        .catch { error ->
            if (!isConnectivityError(error)) {
                Tracker.event(TrackEvent.SDK_FETCH_STATUS_ERROR)
                    .withThrowable(error)
                    .track()
            }
            throw error
        }
    }

    internal fun httpPollingFlow(encounter: Encounter): Flow<EncounterState> {
        return flow {
            while (true) {
                // A fresh one-shot fetch runs on each pass; catch turns a failure into an error
                // state, so first() gets a state instead of the exception ending the loop.
                val state = fetchCurrentStateFlow(encounter)
                    .retryWithBackoff()
                    .catch { error ->
                        emit(
                            if (isConnectivityError(error)) {
                                EncounterState.ConnectivityErrorState
                            } else {
                                EncounterState.InternalErrorState
                            }
                        )
                    }
                    .first()
                emit(state)
                // The loop runs until the collector is cancelled, for example when flatMapLatest
                // switches to the socket branch; onCompletion then tracks the stop.
                delay(15_000L)
            }
        }
        .onStart {
            Tracker.event(TrackEvent.STATE_POLLING_START).track()
        }
        .onCompletion {
            Tracker.event(TrackEvent.STATE_POLLING_STOP).track()
        }
    }

    internal fun isConnectivityError(error: Throwable): Boolean {
        // Only a PagerException carrying CONNECTIVITY_ERROR counts; any other throwable gives
        // false.
        return (error as? PagerException)?.error() == PagerError.CONNECTIVITY_ERROR
    }

    private fun isSocketConnectedFlow(): Flow<Boolean> = callbackFlow {
        val connectivityListener = ConnectivityListenerCollector { isConnected ->
            trySend(isConnected)
        }
        
        socket.addConnectionListener(connectivityListener)

        // While a connection attempt is in progress, no initial value is sent, and the first value
        // waits for a listener callback.
        if (!socket.isConnecting) {
            trySend(socket.isConnected)
        }

        // Removes the listener when the collector cancels, so a listener is not left registered on
        // the socket.
        awaitClose { socket.removeConnectionListener(connectivityListener) }
    }

    internal fun socketEventsFlow(encounter: Encounter): Flow<EncounterState> {
        return statusFlowAdapter.statusBodyFlow
            .filter { body ->
                // Keep events without an encounter id or for the current encounter
                body.encounterId.isNullOrEmpty() ||
                encounter.identifier() == body.encounterId
            }
            .map { body ->
                Log.d("EventManager", "EVENT_TRIAGE_STATE_CHANGE: $body")
                EncounterStateMapper.map(body)
            }
    }

    // The first distinctUntilChanged stops repeated connection values from restarting a branch.
    // Debounce example: after a ChatState, the next state passes at once (0 ms). Otherwise a state
    // must stand for 1500 ms, and one replaced sooner is dropped. LoadingState is added after
    // debounce, so it is emitted immediately.
    fun encounterStateFlow(encounter: Encounter): Flow<EncounterState> {
        return isSocketConnectedFlow()
            .distinctUntilChanged()
            .flatMapLatest { isConnected ->
                if (isConnected) {
                    // Socket is connected: stream state from socket events
                    socketEventsFlow(encounter)
                        .onStart { emitAll(fetchCurrentStateFlow(encounter)) }
                }
                else {
                    // Socket is disconnected: fall back to HTTP polling
                    httpPollingFlow(encounter)
                }
            }
            .distinctUntilChanged()
            .debounce { if (currentState !is EncounterState.ChatState) 1500L else 0L }
            .onStart { emit(EncounterState.LoadingState) }
            .onEach { newState ->
                currentState = newState
            }
    }

    // onConnected and onReconnected report true, while onConnectionError and onDisconnected report
    // false.
    class ConnectivityListenerCollector(
        private val collector: (Boolean) -> Unit
    ) : SocketClient.ConnectionListener {
        private fun handleConnection() {
            collector(true)
        }

        private fun handleDisconnection() {
            collector(false)
        }

        override fun onConnected() = handleConnection()
        override fun onConnectionError() = handleDisconnection()
        override fun onDisconnected() = handleDisconnection()
        override fun onReconnected() = handleConnection()
    }
}
