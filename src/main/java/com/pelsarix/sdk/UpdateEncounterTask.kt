/*
 * Runs one appointment update for the current triage on the IO dispatcher. It reads the triage id,
 * sends the action with the optional appointment id, and wraps the returned triage in an
 * Encounter. It tracks success or failure before it returns or rethrows.
 */
package com.pelsarix.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class UpdateEncounterTask(
    private val pagerApi: CoroutinePagerApi
) {

    /**
     * Each constant's value is the exact string sent in the request body.
     */
    enum class UpdateAction(val value: String) {
        SCHEDULE("schedule"),
        RESCHEDULE("reschedule"),
        CANCEL("cancel");
    }

    suspend fun exec(
        appointmentId: String?,
        action: UpdateAction
    ): Encounter = withContext(Dispatchers.IO) {
        try {
            // The triage id is fetched first because both the request and Encounter.create need
            // it.
            val triageId = pagerApi.currentTriage().triage().id()
            val body = AppointmentRequestBody(appointmentId, action.value)
            val triage = pagerApi.sendAppointmentRequest(triageId, body)
            val encounter = Encounter.create(triageId, triage)

            Tracker.event(TrackEvent.SDK_ENCOUNTER_UPDATE_SUCCESS)
                .putAllParam(TrackUtils.encounterParams(encounter))
                .track()

            return@withContext encounter
        } catch (throwable: Throwable) {
            // Cancellation is rethrown as is, without being tracked as an error
            ensureActive()
            Tracker.event(TrackEvent.SDK_ENCOUNTER_UPDATE_ERROR)
                .withThrowable(throwable).track()
            throw throwable
        }
    }
}
