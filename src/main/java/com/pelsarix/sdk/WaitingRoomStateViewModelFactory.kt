/*
 * Builds WaitingRoomStateViewModel from the held Bundle and repository for a ViewModelProvider,
 * and rejects every other requested class with IllegalArgumentException.
 */
package com.pelsarix.sdk

import android.os.Bundle

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

internal class WaitingRoomStateViewModelFactory(private val bundle: Bundle?, private val repository: WaitingRoomRepository) : ViewModelProvider.Factory {

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    // This test also passes when a supertype of WaitingRoomStateViewModel is requested, so the
    // cast below is unchecked.
    if (modelClass.isAssignableFrom(WaitingRoomStateViewModel::class.java)) {
      return (WaitingRoomStateViewModel(bundle, repository) as T)
    }
    throw IllegalArgumentException("${WaitingRoomStateViewModel::class.java.name} Not Found")
  }

}
