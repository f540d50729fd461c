/*
 * Builds EncounterCreationViewModel for a ViewModelProvider and passes it the bundle, session and
 * both repositories given to the factory. A request for any class that EncounterCreationViewModel
 * cannot be assigned to throws IllegalArgumentException.
 */
package com.pelsarix.sdk

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class EncounterEncounterViewModelFactory(
    private val bundle: Bundle?,
    private val pagerSession: PagerSession,
    private val locationRepository: LocationRepository,
    private val addressRepository: AddressRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts the view model class or any of its supertypes, so the unchecked
        // cast below holds.
        if (modelClass.isAssignableFrom(EncounterCreationViewModel::class.java)) {
            return EncounterCreationViewModel(
                bundle,
                pagerSession,
                locationRepository,
                addressRepository
            ) as T
        }

        throw IllegalArgumentException("${EncounterCreationViewModel::class.java.name} Not Found")
    }
}
