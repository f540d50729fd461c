/*
 * Lets ViewModelProvider build SearchProviderViewModel with the task and ids held here; asking for
 * any class it cannot be assigned to makes create throw IllegalArgumentException.
 */
package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class SearchProvidersViewModelFactory(
    private val searchProvidersTask: SearchProvidersTask,
    private val providerIds: Array<String>
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SearchProviderViewModel::class.java)) {
            return SearchProviderViewModel(searchProvidersTask, providerIds) as T
        }
        throw IllegalArgumentException(SearchProviderViewModel::class.java.name+ " Not Found")
    }
}
