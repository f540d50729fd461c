/*
 * Loads providers for a fixed set of ids and exposes loading, error and list state as LiveData for
 * a view to observe. The first fetch starts during construction, and calling fetchProviders again
 * repeats it. Each call turns loading on and clears any previous error, then, on the view model's
 * scope, either publishes the list or records the failure and publishes the handled error for a
 * retry prompt.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class SearchProviderViewModel(
    private val providersTask: SearchProvidersTask,
    private val providerIds: Array<String>
) : ScopedViewModel() {

    private val _showLoading = MutableLiveData<Boolean>().default(false)
    val showLoading: LiveData<Boolean> = _showLoading

    private val _showRetry = MutableLiveData<Throwable?>().default(null)
    val showRetry: LiveData<Throwable?> = _showRetry

    private val _showProviders = MutableLiveData<List<Provider>>()
    val showProviders: LiveData<List<Provider>> = _showProviders

    init {

        fetchProviders()
    }

    fun fetchProviders() {
        _showLoading.value = true
        // Resetting to null hides a retry prompt left from an earlier failed attempt while the new
        // fetch runs.
        _showRetry.value = null

        viewModelScope.launch {
            try {
                val providers = providersTask.fetchProviders(providerIds)
                _showLoading.value = false
                _showProviders.value = providers

            } catch (throwable: Throwable) {
                // rethrows if the coroutine was cancelled
                ensureActive()
                Tracker.event(TrackEvent.PROVIDER_NOT_FOUND)
                    .withThrowable(throwable)
                    .track()
                _showLoading.value = false
                _showRetry.value = DefaultServicesExceptionHandler().handle(throwable)
            }
        }
    }
}
