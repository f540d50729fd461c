/*
 * Loads encounter history page by page from the repository and exposes loading, retry, list and
 * empty states as LiveData. Construction requests the first page dated now. Each later page starts
 * just before the last loaded entry, and all pages accumulate in one shared list. A failure
 * publishes its throwable, and recoverFromError resumes from where loading stopped.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.text.ParseException
import java.util.Calendar

internal class EncounterHistoryViewModel(
    private val encounterHistoryRepository: EncounterHistoryRepository
) : ScopedViewModel() {

    private val _showLoading = MutableLiveData<Boolean>().default(false)
    val showLoading: LiveData<Boolean> = _showLoading
    /**
     * Holds the last failure, or null when no retry should be offered; each new request clears it.
     */
    private val _showRetry = MutableLiveData<Throwable?>().default(null)
    val showRetry: LiveData<Throwable?> = _showRetry
    /**
     * The second value is true when no further pages are expected.
     */
    private val _showEncounterHistory = MutableLiveData<Pair<ArrayList<EncounterHistoryUIModel>, Boolean>>()
    val showEncounterHistory: LiveData<Pair<ArrayList<EncounterHistoryUIModel>, Boolean>> = _showEncounterHistory
    private val _showEmptyView = MutableLiveData<Boolean>().default(false)
    val showEmptyView: LiveData<Boolean> = _showEmptyView
    /**
     * Accumulates every loaded page in order; its last entry supplies the next page's cutoff date.
     */
    private val history: ArrayList<EncounterHistoryUIModel> = ArrayList()
    init {
        _showLoading.value = true
        initialHistory()
    }

    private fun dateForInitialRequest(): String {
        return DateUtils.to(Calendar.getInstance().time.time)
    }

    /**
     * The next page's cutoff is one millisecond before the oldest loaded entry. For example, an
     * entry at 10:00:00.000 gives 09:59:59.999. If that date cannot be parsed, paging ends at the
     * entries already loaded.
     */
    private fun dateRequestMoreHistory(): String? {
        return try {
            val dateTimeAt = Calendar.getInstance().apply {
                timeInMillis = DateUtils.fromString(history.last().date)
                add(Calendar.MILLISECOND, -1)
            }.timeInMillis
            DateUtils.to(dateTimeAt)
        } catch (e: ParseException) {
            null
        }
    }

    private fun initialHistory() {
        loadHistory(dateForInitialRequest())
    }

    private fun loadHistory(dateFrom: String) {
        _showRetry.value = null
        viewModelScope.launch {
            try {
                // The page size of 20 is reused below to decide whether more pages may exist.
                val response = encounterHistoryRepository.getHistoryPage(dateFrom, 20)
                _showLoading.value = false
                history.addAll(response)
                if (history.isEmpty()) {
                    _showEmptyView.value = true
                } else {
                    // For example, a full page of 20 gives hasMore true, so the pair carries
                    // false; a page of 12 carries true, marking the end.
                    val hasMore = response.isNotEmpty() && response.size >= 20
                    _showEncounterHistory.value = history to !hasMore
                }
            } catch (t: Throwable) {
                // Rethrows if the coroutine was cancelled, so a cancellation is neither tracked
                // nor offered for retry.
                ensureActive()
                Tracker.event(TrackEvent.CHAT_HISTORY_ERROR).withThrowable(t).track()
                _showRetry.value = t
            }
        }
    }

    fun loadMoreHistory() {
        val dateFrom = dateRequestMoreHistory()
        // An unparseable cutoff ends paging, and the current list is republished marked as
        // complete.
        if (dateFrom == null) {
            _showLoading.value = false
            _showEncounterHistory.value = history to true
            return
        }
        loadHistory(dateFrom)
    }

    fun recoverFromError() {
        _showLoading.value = true
        // With nothing loaded it repeats the first-page request; otherwise it continues from the
        // last loaded entry.
        if (history.isEmpty()) {
            initialHistory()
        } else {
            loadMoreHistory()
        }
    }
}
