/*
 * Lets ViewModelProvider build InputListWithSearchViewModel with the message, selection and answer
 * task passed in here.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pelsarix.sdk.InputListChatMessage.SearchSelection

internal class InputListWithSearchViewModelFactory(
    private val originalMessage: InputListChatMessage,
    private val selection: SearchSelection,
    private val sendAnswerTask: SendAnswerTask
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any other requested class throws IllegalArgumentException, so the cast below only runs
        // after the class check passes.
        return if (modelClass.isAssignableFrom(InputListWithSearchViewModel::class.java))
            InputListWithSearchViewModel(originalMessage, selection, sendAnswerTask) as T
        else throw IllegalArgumentException("${InputListWithSearchViewModel::class.java.name} Not Found")
    }
}
