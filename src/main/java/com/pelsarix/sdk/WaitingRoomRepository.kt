/*
 * Polls the triage waiting-room endpoint for one encounter every 15 seconds and emits each reply
 * as WaitingRoomData on the IO dispatcher. A failed call is tracked and replaced by a default
 * WaitingRoomData, and then polling restarts after the same delay.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.retryWhen

internal class WaitingRoomRepository(
    private val pagerApi: CoroutinePagerApi
) {
    private fun trackWaitingRoomError(encounterId: String) {
        Tracker.event(TrackEvent.WAITING_ROOM_FETCH_ERROR)
            .putParam("triage id", encounterId)
            .track()
    }

    fun observeWaitingRoom(encounterId: String): Flow<WaitingRoomData> = flow {
        while (true) {
            val response = pagerApi.triageWaitingRoom(encounterId)
            emit(WaitingRoomData(title = response.title, message = response.message, position = response.position))
            delay(15000L)
        }
    }.retryWhen { _, _ ->
        trackWaitingRoomError(encounterId)
        // The default value lets collectors see a failure; the view model drops it once real data
        // has been shown.
        emit(WaitingRoomData())
        delay(15000L)
        true
    }.flowOn(Dispatchers.IO)
}
