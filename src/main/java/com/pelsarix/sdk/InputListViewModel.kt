/*
 * Holds the state of the input list screen and sends the user's chosen options as an answer. The
 * selection is published once, at construction. submitAnswer sets loading and posts the answer in
 * a coroutine. It then emits an answered-message event, or it clears loading and emits an
 * error-dialog event.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class InputListViewModel(
    private val originalChatMessage: InputListChatMessage,
    private val selection: InputListChatMessage.Selection,
    private val sendAnswerTask: SendAnswerTask
) : ScopedViewModel() {

  private val _listSelection = MutableLiveData<InputListChatMessage.Selection>()
  val listSelection: LiveData<InputListChatMessage.Selection> = _listSelection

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
   * Called from the fragment's submit button with the current list items. The items and the
   * original message ID form the request body.
   */
  fun submitAnswer(answers: ArrayList<InputListChatMessage.OptionItem>) {
    _isLoading.value = true
    viewModelScope.launch {
      try {
        val requestBody = AnswerMessageBody.optionsPicked(
            answers,
            originalChatMessage.id()
        )
        val answeredMessage = sendAnswerTask.postAnswer(requestBody, originalChatMessage)
        // Loading stays true on success, because the fragment pops itself when it receives this
        // event.
        _updateMessageWithAnswer.value = Event(answeredMessage)
      } catch (t: Throwable) {
        // Rethrows if the coroutine was cancelled instead of showing an error
        ensureActive()
        _isLoading.value = false
        _showErrorDialog.value = Event(Unit)
      }
    }
  }
}
