/*
 * Builds DocumentViewModel for a ViewModelProvider, passing it the repository, the document list
 * and the optional chat message it was given.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class DocumentViewModelFactory(
    private val repository: DocumentRepository,
    private val documentInfoArray: ArrayList<DocumentInfo>,
    private val documentChatMessage: DocumentChatMessage?
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // True when the requested class is DocumentViewModel or one of its supertypes; any other
        // class ends in the exception below.
        if (modelClass.isAssignableFrom(DocumentViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DocumentViewModel(repository, documentInfoArray, documentChatMessage) as T
        }
        throw IllegalArgumentException(DocumentViewModel::class.java.name + " Not Found")
    }
}
