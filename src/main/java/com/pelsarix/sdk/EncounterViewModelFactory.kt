/*
 * Builds EncounterViewModel instances for ViewModelProvider, passing along the session, encounter
 * and repository given to the factory.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class EncounterViewModelFactory(
    private val session: PagerSession,
    private val encounter: Encounter,
    private val repository: EncounterStateRepository
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any requested class that EncounterViewModel is assignable to, including ViewModel
        // itself, gets a new EncounterViewModel. Any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(EncounterViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return EncounterViewModel(session, encounter, repository) as T
        }
        throw IllegalArgumentException("${EncounterViewModel::class.java.name} Not Found")
    }
}
