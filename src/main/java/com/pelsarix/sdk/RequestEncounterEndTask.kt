package com.pelsarix.sdk

/**
 * Asks the server to end the encounter on the user's behalf.
 */
internal class RequestEncounterEndTask(
    private val coroutinePagerApi: CoroutinePagerApi,
    private val encounter: Encounter
) {

    suspend fun requestEncounterEnd() {
        coroutinePagerApi.requestEncounterEnd(encounter.identifier())
    }
}
