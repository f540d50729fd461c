/*
 * Drives a chat screen for one encounter by turning the injected tasks' suspend calls and flows
 * into LiveData: a message list, a typing flag, a ChatUiState snapshot and one-shot ChatUiEvent
 * values. Construction calls connect, which loads history, appointment and video-call state and
 * starts three long-lived collectors whose Jobs are kept in fields. Later connect or disconnect
 * calls cancel those Jobs. The socket state turns a fourth collector, HTTP polling, on and off.
 * User actions each launch their own coroutine and report the outcome as an event, and a failed
 * history load disconnects everything until retryConnection reconnects.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelsarix.sdk.ChatUiEvent.ShowEncounterEndToast
import com.pelsarix.sdk.ChatUiEvent.ShowNetworkConnectionError
import com.pelsarix.sdk.ChatUiEvent.UpdateAnswerMessageStatus
import com.pelsarix.sdk.ChatUiEvent.UpdateFileMessageStatus
import com.pelsarix.sdk.ChatUiEvent.UpdateImageMessageStatus
import com.pelsarix.sdk.ChatUiEvent.UpdateTextMessageStatus
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

internal class ChatStateViewModel(
    private val encounter: Encounter,
    private val messagesPollingTask: MessagesPollingTask,
    private val socketConnectivityTask: SocketConnectivityTask,
    private val isTypingTask: IsTypingTask,
    private val messagesTask: GetMessagesTask,
    private val currentAppointmentTask: CurrentAppointmentTask,
    private val requestEncounterEndTask: RequestEncounterEndTask,
    private val sendIsTypingTask: SendIsTypingTask,
    private val sendReceiveTask: SendReceiveTask,
    private val sendMessageTask: SendMessageTask,
    private val sendFileTask: SendFileTask,
    private val sendAnswerTask: SendAnswerTask,
    private val videoCallTask: VideoCallTask
) : ScopedViewModel() {

    /**
     * Handles of the long-running collectors. Each listen or start method cancels the previous Job
     * before storing a new one, so repeated connect calls replace collectors instead of stacking
     * duplicates.
     */
    private var isTypingJob: Job? = null
    private var pollingJob: Job? = null
    private var socketStateJob: Job? = null
    private var messagesJob: Job? = null

    /**
     * Every update assigns a complete list (history, update response, polling batch, page) instead
     * of appending, so the latest writer decides what the UI shows.
     */
    private val _chatMessages = MutableLiveData<List<ChatMessage>>()
    val chatMessages: LiveData<List<ChatMessage>> = _chatMessages
    private val _isTyping = MutableLiveData<Boolean>().default(false)
    val isTyping : LiveData<Boolean> = _isTyping
    /**
     * Starts with a default ChatUiState so the ?.copy calls below always have a value; each change
     * copies the current snapshot and replaces it, keeping fields that other coroutines set
     * earlier.
     */
    private val _uiState = MutableLiveData(ChatUiState())
    val uiState: LiveData<ChatUiState> = _uiState
    private val _uiEvents = MutableLiveData<Event<ChatUiEvent>>()
    val uiEvents: LiveData<Event<ChatUiEvent>> = _uiEvents

    init {
        connect()
    }

    /**
     * Reruns the whole startup sequence; polling is not restarted here, only by a later
     * DISCONNECTED socket state.
     */
    fun retryConnection() {
        connect()
    }

    /**
     * All steps after tracking launch coroutines and return at once, so history, appointment,
     * video-call state and the listeners load concurrently rather than in this order.
     */
    private fun connect() {
        TrackUtils.trackEncounter(TrackEvent.ENCOUNTER_FRAGMENT_EVENT_LOADING_START, encounter)
        fetchMessages()
        fetchAppointment()
        fetchVideoCall()
        listenForMessages()
        listenIsTyping()
        listenSocketConnectivity()
    }

    /**
     * Stops only the stored collectors; one-off coroutines already launched (sends, fetches) keep
     * running in viewModelScope.
     */
    private fun disconnect() {
        stopMessagesPolling()
        messagesJob?.cancel()
        isTypingJob?.cancel()
        socketStateJob?.cancel()
    }

    fun requestEncounterEnd() {
        viewModelScope.launch {
            try {
                requestEncounterEndTask.requestEncounterEnd()
                _uiEvents.value = Event(ShowEncounterEndToast)
            } catch (throwable: Throwable) {
                // ensureActive throws if the scope was cancelled, so a failure caused by
                // cancellation posts no error event after the ViewModel is cleared.
                ensureActive()
                _uiEvents.value = Event(ShowNetworkConnectionError(throwable))
            }
        }
    }

    fun sendIsTyping(isTyping: Boolean) {
        viewModelScope.launch {
            try {
                sendIsTypingTask.sendIsTyping(isTyping)
            } catch (throwable: Throwable) {
                _uiEvents.value = Event(ShowNetworkConnectionError(throwable))
            }
        }
    }

    /**
     * NoAppointment clears any appointment shown earlier. This is rerun on
     * CurrentAppointmentResponse, on each polled batch and on reconnect.
     */
    private fun fetchAppointment() {
        viewModelScope.launch {
            when (val response = currentAppointmentTask.currentAppointment()) {
                is NoAppointment -> _uiState.value = _uiState.value?.copy(upcomingAppointment = null)
                is Appointment -> _uiState.value = _uiState.value?.copy(upcomingAppointment = response)
            }
        }
    }

    private fun fetchMessages() {
        // Set synchronously before launching, so the spinner shows and an old retry error is
        // cleared before the request starts.
        _uiState.value = _uiState.value?.copy(isLoadingShown = true, isRetryShown = null)
        viewModelScope.launch {
            try {
                val messages = messagesTask.lastHistory()
                _uiState.value = _uiState.value?.copy(isLoadingShown = false)
                _chatMessages.value = messages
            } catch (throwable: Throwable) {
                // The handled error becomes the retry state. Disconnect then cancels the listeners
                // that connect already started, so nothing runs until retryConnection.
                val error = DefaultServicesExceptionHandler().handle(throwable)
                _uiState.value = _uiState.value?.copy(isLoadingShown = false, isRetryShown = error)

                disconnect()
            }
        }
    }

    private fun listenForMessages() {
        messagesJob?.cancel()
        messagesJob = viewModelScope.launch {
            // catch only intercepts upstream failures; after it runs the flow completes and this
            // collector ends, so pushed messages stop until connect runs again.
            messagesTask.incomingMessagesFlow
                .catch { throwable ->
                    ensureActive()
                    _uiEvents.value = Event(ShowNetworkConnectionError(throwable))
                }
                .collect { response ->
                    when (response) {
                        is GetMessagesTask.GetMessagesResponse.MessagesUpdateResponse ->
                            _chatMessages.value = response.messages
                        is GetMessagesTask.GetMessagesResponse.CurrentAppointmentResponse -> fetchAppointment()
                        is GetMessagesTask.GetMessagesResponse.VideoCallStarted -> {
                            // The dialog info is shown and the ongoing-call status is refetched,
                            // so the call button follows the push; VideoCallEnded clears the
                            // dialog and refetches the same way.
                            val info = VideoCallDialogInfo(response.callerName, response.message)
                            _uiState.value = _uiState.value?.copy(videoCallDialogInfo = info)
                            fetchVideoCall()
                        }
                        is GetMessagesTask.GetMessagesResponse.VideoCallEnded -> {
                            _uiState.value = _uiState.value?.copy(videoCallDialogInfo = null)
                            fetchVideoCall()
                        }
                        is GetMessagesTask.GetMessagesResponse.Error ->
                            _uiEvents.value = Event(ShowNetworkConnectionError(response.throwable))
                        else -> Unit
                    }
                }
        }
    }

    private fun listenIsTyping() {
        isTypingJob?.cancel()
        isTypingJob = viewModelScope.launch {
            // As with messages, an error here is reported once and ends typing updates until the
            // next connect.
            isTypingTask.isTypingFlow()
                .catch { e -> _uiEvents.value = Event(ShowNetworkConnectionError(e)) }
                .collect { typing ->
                    _isTyping.value = typing
                }
        }
    }

    private fun listenSocketConnectivity() {
        socketStateJob?.cancel()
        socketStateJob = viewModelScope.launch {
            socketConnectivityTask.socketStateFlow()
                .catch { e -> ensureActive() }
                .collect { state ->
                    // Fall back to HTTP polling while the socket is down
                    when (state) {
                        SocketConnectivityTask.Connectivity.DISCONNECTED -> startMessagesPolling()
                        SocketConnectivityTask.Connectivity.CONNECTED -> stopMessagesPolling()
                        // RECONNECTED reloads the first page without touching pollingJob; only
                        // CONNECTED cancels polling.
                        SocketConnectivityTask.Connectivity.RECONNECTED -> checkForNewMessages()
                        else -> Unit
                    }
                }
        }
    }

    private fun startMessagesPolling() {
        // Cancelling first means two DISCONNECTED states in a row still leave a single poller
        // running.
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch {
            messagesPollingTask.httpPollingFlow()
                .collect { messages ->
                    fetchAppointment()
                    fetchVideoCall()
                    _chatMessages.value = messages
                }
        }
    }

    private fun stopMessagesPolling() {
        pollingJob?.cancel()
    }

    fun markMessagesAsReceived() {
        viewModelScope.launch {
            try {
                // Calls markMessagesAsRead; any failure surfaces as a network error event.
                sendReceiveTask.markMessagesAsRead()
            } catch (throwable: Throwable) {
                ensureActive()
                _uiEvents.value = Event(ShowNetworkConnectionError(throwable))
            }
        }
    }

    fun sendTextMessage(message: TextSentChatMessage) {
        viewModelScope.launch {
            try {
                val identifier = encounter.identifier()
                val sentMessage = sendMessageTask.sendMessage(identifier, message)
                // Success posts the message returned by the send, not the local one; failure posts
                // the result of message.error() together with the throwable.
                _uiEvents.value = Event(UpdateTextMessageStatus(sentMessage, null))
            } catch (throwable: Throwable) {
                ensureActive()
                _uiEvents.value = Event(UpdateTextMessageStatus(message.error(), throwable))
            }
        }
    }

    fun sendImage(message: ImageSentChatMessage) {
        viewModelScope.launch {
            try {
                val sentMessage = sendFileTask.sendImage(message)
                _uiEvents.value = Event(UpdateImageMessageStatus(sentMessage, null))
            } catch (throwable: Throwable) {
                ensureActive()
                _uiEvents.value = Event(UpdateImageMessageStatus(message.error(), throwable))
            }
        }
    }

    fun uploadFileAndSendMessage(fileSentChatMessage: FileSentChatMessage) {
        viewModelScope.launch {
            try {
                // The upload runs first because its access key is part of the file message; if it
                // fails, no message is sent. A null tempFile, fileName, bytes or mimeType throws
                // NullPointerException inside the try and becomes a failure status event.
                val accessKey = sendFileTask.uploadDocument(fileSentChatMessage.tempFile!!)
                val identifier = encounter.identifier()
                val message = sendMessageTask.sendFileMessage(
                    identifier,
                    fileSentChatMessage.safeIdentifier(),
                    accessKey,
                    fileSentChatMessage.fileName!!,
                    fileSentChatMessage.bytes!!,
                    fileSentChatMessage.mimeType!!
                )
                _uiEvents.value = Event(UpdateFileMessageStatus(message, null))
            } catch (throwable: Throwable) {
                ensureActive()
                _uiEvents.value = Event(UpdateFileMessageStatus(fileSentChatMessage.error(), throwable))
            }
        }
    }

    fun sendAnswer(message: AnswerMessageBody) {
        viewModelScope.launch {
            try {
                sendAnswerTask.postAnswer(message)
                // postAnswer's result is unused, so both outcomes echo the same body, and only the
                // throwable tells them apart.
                _uiEvents.value = Event(UpdateAnswerMessageStatus(message, null))
            } catch (throwable: Throwable) {
                ensureActive()
                _uiEvents.value = Event(UpdateAnswerMessageStatus(message, throwable))
            }
        }
    }


    /**
     * Set before launching so the list shows its loading indicator at once; every path below
     * resets it to false.
     */
    fun fetchMoreMessages() {
        _uiState.value = _uiState.value?.copy(isMessageListLoading = true)
        viewModelScope.launch {
            try {
                val results = messagesTask.nextPage()
                // A non-empty page replaces the whole list; an empty one keeps the current list
                // and sets noMoreHistory, for example at the start of the conversation.
                if (results.isNotEmpty()) {
                    _chatMessages.value = results
                    _uiState.value = _uiState.value?.copy(isMessageListLoading = false)
                } else {
                    _uiState.value = _uiState.value?.copy(
                        isMessageListLoading = false,
                        noMoreHistory = true
                    )
                }
            } catch (throwable: Throwable) {
                ensureActive()
                _uiState.value = _uiState.value?.copy(isMessageListLoading = false)
                _uiEvents.value = Event(ShowNetworkConnectionError(throwable))
            }
        }
    }

    fun deleteMessage(message: SentChatMessage) {
        // List.remove drops only the first element equal to message. If history has not loaded yet
        // (null) nothing happens, and assigning a fresh list makes observers see the change.
        val messages = _chatMessages.value?.toMutableList()
        if (messages != null) {
            messages.remove(message)
            _chatMessages.value = messages
        }
    }

    override fun onCleared() {
        // Cancels the collectors before the base class clears its state.
        disconnect()
        super.onCleared()
    }

    private fun checkForNewMessages() {
        fetchAppointment()
        fetchVideoCall()
        viewModelScope.launch {
            try {
                TrackUtils.trackEncounter(
                    TrackEvent.ENCOUNTER_FRAGMENT_EVENT_RECONNECTED,
                    encounter
                )
                val firstPage = messagesTask.firstPage()
                // An empty first page is ignored so a reconnect never blanks a chat that already
                // shows messages; other failures are silently dropped unless caused by
                // cancellation.
                if (firstPage.isNotEmpty()) {
                    _chatMessages.value = firstPage
                }
            } catch (e: Throwable) {
                ensureActive()
            }
        }
    }

    fun fileAttached(fileMetadata: FileMetadata) {
        // The attachment stays in the UI state until removeFileAttached clears it.
        _uiState.value = _uiState.value?.copy(fileMetadata = fileMetadata)
    }

    fun removeFileAttached() {
        _uiState.value = _uiState.value?.copy(fileMetadata = null)
    }

    private fun fetchVideoCall() {
        viewModelScope.launch {
            // The check's boolean is stored as isOngoingVideoCall.
            val showVideoCallButton = videoCallTask.checkOngoingVideoCall(encounter)
            _uiState.value = _uiState.value?.copy(isOngoingVideoCall = showVideoCallButton)
        }
    }

    fun rejectVideoCall() {
        viewModelScope.launch {
            try {
                // Rejection failures are reported as a network error event.
                videoCallTask.userRejectCall(encounter)
            } catch (throwable: Throwable) {
                ensureActive()
                _uiEvents.value = Event(ShowNetworkConnectionError(throwable))
            }
        }
    }
}
