package com.pelsarix.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class SearchProviderDetailViewModelFactory(
    private val keysRepository: KeysRepository
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(SearchProviderDetailViewModel::class.java)) {
            return SearchProviderDetailViewModel(keysRepository) as T
        }
        throw IllegalArgumentException("${SearchProviderDetailViewModel::class.java.name} Not Found")
    }
}
