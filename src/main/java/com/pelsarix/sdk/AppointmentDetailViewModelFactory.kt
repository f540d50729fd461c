/*
 * Builds AppointmentDetailViewModel from the bundle, repositories, encounter task and user that
 * the factory holds, so a ViewModel provider can create it with those dependencies.
 */
package com.pelsarix.sdk

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class AppointmentDetailViewModelFactory(
    private val bundle: Bundle?,
    private val appointmentRepository: AppointmentRepository,
    private val keyRepository: KeysRepository,
    private val updateEncounterTask: UpdateEncounterTask,
    private val user: PagerUser
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Any class that this ViewModel cannot be assigned to is rejected with
        // IllegalArgumentException.
        if (modelClass.isAssignableFrom(AppointmentDetailViewModel::class.java)) {
            return AppointmentDetailViewModel(bundle, appointmentRepository, keyRepository, updateEncounterTask, user) as T
        }

        throw IllegalArgumentException("${AppointmentDetailViewModel::class.java.name} Not Found")
    }
}
