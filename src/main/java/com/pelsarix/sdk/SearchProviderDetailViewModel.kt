package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * Decides whether the provider's static map can be shown: only once the map key is loaded.
 */
internal class SearchProviderDetailViewModel(
    private val keysRepository: KeysRepository
) : ScopedViewModel() {

    private val _showAddressMap = MutableLiveData<Boolean>()
    val showAddressMap: LiveData<Boolean> = _showAddressMap

    fun loadMap() {
        viewModelScope.launch {
            try {
                keysRepository.getKeys()
                _showAddressMap.value = true
            } catch (t: Throwable) {
                // Rethrows if the scope was cancelled
                ensureActive()
                _showAddressMap.value = false
            }
        }
    }
}
