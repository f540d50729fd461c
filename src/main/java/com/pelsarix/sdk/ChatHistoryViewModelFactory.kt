/*
 * Builds ChatHistoryViewModel for a ViewModelProvider. It creates the repository from the user's
 * id as patient id, plus the triage id and the pager API.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ChatHistoryViewModelFactory(
    private val user: PagerUser,
    private val triageId: String,
    private val pagerApi: CoroutinePagerApi
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val repository = ChatHistoryMessagesRepository(
            patientId = user.id(),
            triageId = triageId, pagerApi = pagerApi
        )

        // Only ChatHistoryViewModel or one of its supertypes passes; any other class throws
        // IllegalArgumentException.
        return if (modelClass.isAssignableFrom(ChatHistoryViewModel::class.java)) {
            ChatHistoryViewModel(historyMessageRepository = repository) as T
        } else {
            throw IllegalArgumentException(ChatHistoryViewModel::class.java.name + " Not Found")
        }
    }
}
