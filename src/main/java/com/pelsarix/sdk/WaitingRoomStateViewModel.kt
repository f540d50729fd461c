/*
 * Holds the waiting-room screen state as LiveData and fills it from the repository's polling flow
 * for the encounter in its bundle. startPollingWaitingRoom launches collection in viewModelScope,
 * and stopPollingWaitingRoom cancels it. If the bundle has no encounter, loading stays true and no
 * data arrives.
 */
package com.pelsarix.sdk

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

internal class WaitingRoomStateViewModel(
    val bundle: Bundle?,
    private val repository: WaitingRoomRepository
) : ScopedViewModel() {

    companion object {
        const val ENCOUNTER_EXTRA = "ENCOUNTER_EXTRA"
    }

    private var pollingJob: Job? = null

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading

    private val _data = MutableLiveData<WaitingRoomData?>()
    val data: LiveData<WaitingRoomData?> = _data

    private val _walkingIndex = MutableLiveData<Int?>()
    val walkingIndex: LiveData<Int?> = _walkingIndex

    private val encounter = bundle?.getParcelable<Encounter>(ENCOUNTER_EXTRA)

    init {
        // Set initial loading state. Once data is received it will be set to false.
        _loading.value = true
    }

    @Suppress("MagicNumber")
    private fun walkingIndex(position: Int?) = when (position) {
        0 -> 2
        1 -> 1
        else -> 0
    }

    fun startPollingWaitingRoom() {
        // Each call overwrites pollingJob, so calls must alternate with stopPollingWaitingRoom for
        // an earlier job to be cancelled.
        pollingJob = viewModelScope.launch {
            encounter?.let { encounter ->
                repository.observeWaitingRoom(encounter.identifier())
                    // Empty results only pass through while nothing has been shown yet
                    .filter { _data.value == null || !it.isEmpty() }
                    .distinctUntilChanged()
                    .collect { data ->
                        _data.value = data
                        _walkingIndex.value = walkingIndex(data.position)
                        // Loading turns false only once the first result passes the filter.
                        _loading.value = false
                    }
            }
        }
    }

    fun stopPollingWaitingRoom() {
        pollingJob?.cancel()
    }
}
