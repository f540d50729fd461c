/*
 * Creates AppointmentsViewModel instances for a ViewModelProvider and gives each one the same
 * repository and UpdateEncounterTask; asking for any other class throws IllegalArgumentException.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AppointmentsViewModelFactory(
    private val repository: AppointmentRepository,
    private val updateEncounterTask: UpdateEncounterTask
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: java.lang.Class<T>): T {
        if (modelClass.isAssignableFrom(AppointmentsViewModel::class.java)) {
            return AppointmentsViewModel(repository, updateEncounterTask) as T
        }

        throw IllegalArgumentException("${AppointmentsViewModel::class.java.name} Not Found")
    }
}
