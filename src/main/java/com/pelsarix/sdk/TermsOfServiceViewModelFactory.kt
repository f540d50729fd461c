/*
 * Builds the terms-of-service view model for a ViewModelProvider, handing it this factory's
 * repository; any other requested class fails with IllegalArgumentException.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class TermsOfServiceViewModelFactory(private val repository: TermsOfServiceRepository) :
    ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts requests for a supertype such as ViewModel itself.
        if (modelClass.isAssignableFrom(TermsOfServiceViewModel::class.java)) {
            return TermsOfServiceViewModel(repository) as T
        }
        throw IllegalArgumentException("${TermsOfServiceViewModel::class.java.name} Not Found")
    }
}
