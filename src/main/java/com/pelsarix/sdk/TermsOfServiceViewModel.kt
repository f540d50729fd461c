/*
 * Fetches the terms of service as soon as it is built and exposes the result, a loading flag and
 * the last error. A failed load can be retried by calling the public load method again.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

internal class TermsOfServiceViewModel (
	private val repository: TermsOfServiceRepository
) : ScopedViewModel() {

	private val _showLoading = MutableLiveData<Boolean>().default(false)
	val showLoading: LiveData<Boolean> = _showLoading

	private val _termsOfService = MutableLiveData<TermsOfService>()
	val termsOfService: LiveData<TermsOfService> = _termsOfService

	private val _showRetry = MutableLiveData<Throwable?>().default(null)
	val showRetry: LiveData<Throwable?> = _showRetry

	/**
	 * Loading starts at construction, so obtaining this view model already triggers the fetch.
	 */
	init {
		loadTermsOfService()
	}

	/**
	 * Clearing retry and setting loading first lets the screen drop an old error before the new
	 * attempt starts.
	 */
	fun loadTermsOfService() {
		_showLoading.value = true
		_showRetry.value = null
		viewModelScope.launch {
			try {
				val response = fetchTermsOfService()
				// Loading is turned off only after the terms are published.
				_termsOfService.value = response
				_showLoading.value = false
			} catch (exception: Throwable) {
				// Rethrow if the coroutine itself was cancelled
				ensureActive()
				// Cancellation has already been rethrown above, so only real failures are tracked
				// and shown.
				Tracker.event(TrackEvent.TOS_ERROR_LOADING).withThrowable(exception).track()
				showError(exception)
			}
		}
	}

	private suspend fun fetchTermsOfService(): TermsOfService {
		return repository.getTermsOfService()
	}

	private fun showError(exception: Throwable) {
		_showLoading.value = false
		_showRetry.value = exception
	}

}
