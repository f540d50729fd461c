/*
 * Drives one encounter's state for the UI. It collects the repository's state flow in
 * viewModelScope, tracks each emission and passes it to updateState. updateState writes the state
 * onto the encounter, notifies the session and publishes one-shot Event values through LiveData. A
 * socket connection is acquired in init and released in onCleared, so each instance holds one
 * acquisition for its lifetime. Collection stops when a TerminalState arrives or the flow fails.
 * backPressed reads the current state to decide whether to emit a close event.
 */
package com.pelsarix.sdk

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

internal class EncounterViewModel(
    private val session: PagerSession,
    private val encounter: Encounter,
    private val repository: EncounterStateRepository
) : ScopedViewModel() {

    private val socket: SocketClient = session.socketClient

    private var pollingJob: Job? = null

    private val _encounterInfo = MutableLiveData<Event<Encounter>>()

    val encounterInfo: LiveData<Event<Encounter>>
        get() = _encounterInfo

    private val _encounterClosed = MutableLiveData<Event<Encounter>>()

    val encounterClosed: LiveData<Event<Encounter>>
        get() = _encounterClosed

    private val _encounterClosedWithError = MutableLiveData<Event<String>>()

    val encounterClosedWithError: LiveData<Event<String>>
        get() = _encounterClosedWithError

    private val _connectivityError = MutableLiveData<Event<Exception?>>()

    val connectivityError: LiveData<Event<Exception?>>
        get() = _connectivityError

    private val _inputChatState = MutableLiveData<Event<Boolean>>()

    val inputChatState: LiveData<Event<Boolean>>
        get() = _inputChatState

    init {
        // The connection is acquired before collection starts and is paired with releaseConnection
        // in onCleared.
        socket.acquireConnection()
        listenStateChanges()
    }

    @VisibleForTesting
    internal fun trackState(state: EncounterState) {
        Tracker.event(TrackEvent.SDK_ENCOUNTER_STATE_CHANGED)
            .putParam("triage id", encounter.identifier())
            .putAllParam(TrackUtils.encounterStateParams(state))
            .track()
    }

    @VisibleForTesting
    internal fun updateState(newState: EncounterState) {
        // A connectivity error during chat is surfaced only as an exception event. The encounter
        // keeps its ChatState and nothing else is published.
        if (newState is EncounterState.ConnectivityErrorState &&
            encounter.state() is EncounterState.ChatState
        ) {
            _connectivityError.value = Event(Exception("ConnectivityErrorStateException"))
            return
        }

        // Any other update clears an earlier connectivity error by emitting Event(null), even when
        // the state turns out unchanged below.
        _connectivityError.value = Event(null)

        // Equal states are dropped, so repeated emissions of the same state publish no encounter
        // update.
        if (encounter.state() == newState) return

        // Between two chat states the input flag is also sent. For example, a ChatState with input
        // disabled followed by one with input enabled emits true.
        if (encounter.state() is EncounterState.ChatState &&
            newState is EncounterState.ChatState
        ) {
            _inputChatState.value = Event(newState.isInputEnabled)
        }

        encounter.state(newState)
        session.notifyEncounterUpdated(encounter)
        _encounterInfo.value = Event(encounter)

        // Cancelling the job from inside its own collector ends polling once a terminal state is
        // reached.
        if (newState is TerminalState) {
            pollingJob?.cancel()
        }
    }

    fun backPressed(): Boolean {
        val state = encounter.state()

        when {
            state is EncounterState.ClosedState -> {
                _encounterClosed.value = Event(encounter)
                return true
            }
            state is EncounterState.ErrorState -> {
                // A null message becomes an empty string.
                _encounterClosedWithError.value = Event(state.message ?: "")
                return true
            }
        }
        return false
    }

    fun listenStateChanges() {
        // Cancelling first keeps a single collector when this is called again.
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            // catch covers only upstream failures, including those from trackState, and turns them
            // into InternalErrorState. The flow then completes, so polling stops. Exceptions
            // thrown by updateState inside collect are not caught here.
            repository.encounterStateFlow(encounter)
                .onEach { trackState(it) }
                .catch { updateState(EncounterState.InternalErrorState) }
                .collect { updateState(it) }
        }
    }

    override fun onCleared() {
        socket.releaseConnection()
        super.onCleared()
    }
}
