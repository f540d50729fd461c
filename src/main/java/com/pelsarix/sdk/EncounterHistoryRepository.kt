package com.pelsarix.sdk

import kotlinx.coroutines.withContext
import zb.X_2

internal class EncounterHistoryRepository(
        private val pagerApi: CoroutinePagerApi
) {

    /**
     * The parameters are passed to triageHistory in reverse order. Each response item becomes one
     * UI model.
     */
    suspend fun getHistoryPage(dateFrom: String?, paginationLimit: Int) = withContext(X_2.b()) {
        pagerApi.triageHistory(paginationLimit, dateFrom).map { response ->
            EncounterHistoryUIModel(response)
        }
    }
}
