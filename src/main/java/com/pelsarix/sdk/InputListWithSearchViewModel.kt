/*
 * Holds the state for a searchable option list and sends the user's picked options as an answer to
 * the original message. The initial selection is pushed into listSelection once, at construction.
 * submitAnswer turns on loading, posts the answer in viewModelScope, then emits either a one-shot
 * message update or a one-shot error event.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelsarix.sdk.InputListChatMessage.OptionItem
import com.pelsarix.sdk.InputListChatMessage.SearchSelection
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class InputListWithSearchViewModel(
    private val originalChatMessage: InputListChatMessage,
    selection: SearchSelection,
    private val sendAnswerTask: SendAnswerTask
) : ScopedViewModel() {

    private val _listSelection = MutableLiveData<SearchSelection>()
    val listSelection: LiveData<SearchSelection> = _listSelection

    private val _isLoading = MutableLiveData<Boolean>().default(false)
    val isLoading: LiveData<Boolean> = _isLoading

    private val _showErrorDialog = MutableLiveData<Event<Unit>>()
    val showErrorDialog: LiveData<Event<Unit>> = _showErrorDialog

    private val _updateMessageWithAnswer = MutableLiveData<Event<ChatMessage>>()
    val updateMessageWithAnswer: LiveData<Event<ChatMessage>> = _updateMessageWithAnswer

    init {
        _listSelection.value = selection
    }

    /**
     * Loading stays true after a successful send; only the failure path turns it off.
     */
    fun submitAnswer(answers: ArrayList<OptionItem>) {
        _isLoading.value = true
        viewModelScope.launch {
            try {
                val answerBody = AnswerMessageBody.optionsPicked(
                    answers,
                    originalChatMessage.id()
                )
                val msg = sendAnswerTask.postAnswer(answerBody, originalChatMessage)
                _updateMessageWithAnswer.value = Event(msg)
            } catch (e: Throwable) {
                // Rethrows if the coroutine was cancelled
                ensureActive()
                // Reached only while the coroutine is still active, so a cancelled launch shows no
                // error dialog.
                _isLoading.value = false
                _showErrorDialog.value = Event(Unit)
            }
        }
    }
}
