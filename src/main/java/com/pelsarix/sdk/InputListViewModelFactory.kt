/*
 * Builds InputListViewModel from the message, selection and send task it holds, for use by
 * ViewModelProvider. A requested class that is neither InputListViewModel nor one of its
 * supertypes throws IllegalArgumentException.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class InputListViewModelFactory(
    private val originalMessage: InputListChatMessage,
    private val selection: InputListChatMessage.Selection,
    private val sendAnswerTask: SendAnswerTask
) : ViewModelProvider.Factory {

  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    val canHandleClass = modelClass.isAssignableFrom(InputListViewModel::class.java)
    if (canHandleClass) {
      return InputListViewModel(originalMessage, selection, sendAnswerTask) as T
    }
    throw IllegalArgumentException("${InputListViewModel::class.java.name} Not Found")
  }
}
