/*
 * Builds PromotionsViewModel with the given repository for ViewModelProvider.
 */
package com.pelsarix.sdk

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

class PromotionsViewModelFactory(private val repository: PromotionRepository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel?> create(modelClass: Class<T>): T {
        // Any class PromotionsViewModel is assignable to passes, such as ViewModel; the unchecked
        // cast relies on this check.
        if (!modelClass.isAssignableFrom(PromotionsViewModel::class.java)) {
            throw IllegalArgumentException("${PromotionsViewModel::class.java.name} Not Found")
        }
        return PromotionsViewModel(repository = repository) as T
    }
}
