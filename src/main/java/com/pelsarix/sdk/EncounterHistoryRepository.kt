/*
 * Fetches one page of triage history on the IO dispatcher and wraps each response item in an
 * EncounterHistoryUIModel for the list.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class EncounterHistoryRepository(
        private val pagerApi: CoroutinePagerApi
) {

    suspend fun getHistoryPage(dateFrom: String, paginationLimit: Int) = withContext(Dispatchers.IO) {
        pagerApi.triageHistory(paginationLimit, dateFrom).map { response ->
            EncounterHistoryUIModel(response)
        }
    }
}
