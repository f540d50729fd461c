/*
 * Supplies EncounterHistoryViewModel instances bound to the given repository when a
 * ViewModelProvider asks for one.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
internal class EncounterHistoryViewModelFactory(
    private val repository: EncounterHistoryRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts a supertype such as ViewModel; any unrelated class throws.
        if (modelClass.isAssignableFrom(EncounterHistoryViewModel::class.java)) {
            return EncounterHistoryViewModel(repository) as T
        }
        throw IllegalArgumentException(
            "${EncounterHistoryViewModel::class.java.name} Not Found"
        )
    }
}
