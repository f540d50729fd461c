/*
 * Drives the chat history screen. It loads the latest history when created and older pages on
 * request, then publishes messages, screen state and one-off events through LiveData. Each request
 * sets a loading flag in uiState before launching a coroutine and clears it when the repository
 * returns or throws. A failed initial load is kept in uiState so a retry can be shown, while a
 * failed page load is sent once as a network error event. retryConnection repeats the initial
 * load.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class ChatHistoryViewModel(
    private val historyMessageRepository: ChatHistoryMessagesRepository
) : ScopedViewModel() {

    private val _chatMessages = MutableLiveData<List<ChatMessage>>()
    val chatMessages: LiveData<List<ChatMessage>> = _chatMessages

    private val _uiState = MutableLiveData(ChatHistoryUiState())
    val uiState: LiveData<ChatHistoryUiState> = _uiState

    private val _uiEvents = MutableLiveData<Event<ChatHistoryUiEvent>>()
    val uiEvents: LiveData<Event<ChatHistoryUiEvent>> = _uiEvents

    init {
        fetchHistory()
    }

    private fun fetchHistory() {
        // Clearing isRetryShown hides any earlier retry before the new attempt.
        _uiState.value = _uiState.value?.copy(
            isLoadingShown = true,
            isRetryShown = null
        )
        viewModelScope.launch {
            try {
                val list = historyMessageRepository.lastHistory()
                _uiState.value = _uiState.value?.copy(isLoadingShown = false)
                _chatMessages.value = list
            } catch (t: Throwable) {
                // Rethrows if the scope was cancelled, so cancellation is not shown as a load
                // failure.
                ensureActive()
                val throwable = DefaultServicesExceptionHandler().handle(t)
                _uiState.value = _uiState.value?.copy(
                    isLoadingShown = false,
                    isRetryShown = throwable
                )
            }
        }
    }

    fun fetchMoreMessages() {
        _uiState.value = _uiState.value?.copy(
            isMessageListLoading = true
        )
        viewModelScope.launch {
            try {
                val list = historyMessageRepository.nextPage()

                // An empty page marks the history as exhausted instead of publishing messages.
                if (list.isNotEmpty()) {
                    _chatMessages.value = list
                    _uiState.value = _uiState.value?.copy(isMessageListLoading = false)
                } else {
                    _uiState.value = _uiState.value?.copy(
                        isMessageListLoading = false,
                        noMoreHistory = true
                    )
                }
            } catch (t: Throwable) {
                // Same cancellation check as the initial load, so only real failures raise the
                // event.
                ensureActive()
                _uiState.value = _uiState.value?.copy(isMessageListLoading = false)
                _uiEvents.value = Event(ChatHistoryUiEvent.ShowNetworkConnectionError(t))
            }
        }
    }

    fun retryConnection() {
        fetchHistory()
    }

}
