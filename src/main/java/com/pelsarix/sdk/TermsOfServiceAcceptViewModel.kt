/*
 * Sends the user's acceptance to the repository in a coroutine and reports progress through three
 * streams: loading, the last error (null when cleared) and a one-off acceptance event.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class TermsOfServiceAcceptViewModel (
	private val repository: TermsOfServiceRepository
) : ScopedViewModel() {

	private val _showLoading = MutableLiveData<Boolean>().default(false)
	val showLoading: LiveData<Boolean> = _showLoading

	private val _showRetry = MutableLiveData<Throwable?>().default(null)
	val showRetry: LiveData<Throwable?> = _showRetry

	private val _showTermsAccepted = MutableLiveData<Event<Unit>>()
	val showTermsAccepted: LiveData<Event<Unit>> = _showTermsAccepted

	/**
	 * Loading is set and retry is cleared before the launch, so the fragment hides the terms and
	 * dismisses any earlier error dialog straight away.
	 */
	fun acceptTermsOfServices() {
		_showLoading.value = true
		_showRetry.value = null
		viewModelScope.launch {
			try {
				agreeTermsAndConditions()
				// The acceptance is wrapped in an Event because it is a one-time signal rather
				// than lasting state.
				_showTermsAccepted.value = Event(Unit)
				Tracker.event(TrackEvent.TOS_CONSENT_UPDATE_SUCCESS).putParam("hasAcceptedConsent", true).track()
			} catch (exception: Throwable) {
				// Rethrow if the coroutine itself was cancelled
				ensureActive()
				// Reached only while the coroutine is still active, so a cancellation is neither
				// tracked nor shown as an error.
				Tracker.event(TrackEvent.TOS_CONSENT_UPDATE_ERROR).withThrowable(exception).track()
				showError(exception)
			}
		}
	}

	private suspend fun agreeTermsAndConditions() {
		repository.acceptTermsAndConditions(true)
	}

	/**
	 * Ends loading and publishes the failure, which the fragment turns into a dialog.
	 */
	private fun showError(exception: Throwable) {
		_showLoading.value = false
		_showRetry.value = exception
	}

}
