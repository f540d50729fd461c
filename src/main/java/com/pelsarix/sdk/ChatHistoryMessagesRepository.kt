/*
 * Loads a patient's chat history for one triage through the pager API and pages backwards from the
 * date of the cache's top message. Every response passes through a shared cache, and nextPage
 * takes its request date from the top message that lastHistory puts there first.
 */
package com.pelsarix.sdk

class ChatHistoryMessagesRepository(
    private val triageId: String,
    private val patientId: String,
    private val pagerApi: CoroutinePagerApi
) {

    private val cache = MessagesCache()
    /**
     * Date sent in the previous nextPage request, used to stop asking again for the same date.
     */
    private var lastDateFromHistory = ""

    suspend fun lastHistory(): List<ChatMessage> {
        val historyByTriageResponse = pagerApi.lastHistoryByTriage(patientId, triageId)
        return cache.add(historyByTriageResponse.messages())
    }

    suspend fun nextPage(): List<ChatMessage> {
        val currentMessageDate = DateUtils.to(cache.topMessage().time())

        // The same date was already requested, so there is no older history left
        if (lastDateFromHistory == currentMessageDate) {
            return listOf()
        }
        val historyByTriageResponse = pagerApi.historyByTriage(
            patientId,
            triageId,
            currentMessageDate
        )
        // Recorded only after the call returns, so a failed request can be retried with the same
        // date.
        lastDateFromHistory = currentMessageDate
        return cache.add(historyByTriageResponse.messages())
    }

}
