/*
 * Creates the acceptance view model with its repository for ViewModelProvider.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class TermsOfServiceAcceptViewModelFactory (
	private val repository: TermsOfServiceRepository
) : ViewModelProvider.Factory {

	/**
	 * Accepts the view model's class or any supertype of it; any other class throws, and the cast
	 * to T is unchecked.
	 */
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		return if (modelClass.isAssignableFrom(TermsOfServiceAcceptViewModel::class.java)) {
			TermsOfServiceAcceptViewModel(repository)
		} else {
			throw IllegalArgumentException(TermsOfServiceAcceptViewModel::class.java.name + " Not Found")
		} as T
	}

}
