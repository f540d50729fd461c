/*
 * Wraps three video-call requests for an encounter: status check, token fetch and decline. Each
 * failed request records a tracking event carrying the encounter's parameters. The status check
 * then swallows the error and returns false. Token and decline calls rethrow it to the caller.
 * Both public decline methods go through one private helper that differs only in the reason string
 * sent.
 */
package com.pelsarix.sdk

import com.pelsarix.sdk.TrackUtils.encounterParams

/**
 * Handles the API calls related to verifying status,
 * accepting and rejecting for video calls.
 */
class VideoCallTask(private val coroutinePagerApi: CoroutinePagerApi) {

    /**
     * Any throwable, including one raised while reading the response, is tracked and turned into
     * false, so callers cannot tell an inactive call from a failed request.
     */
    suspend fun checkOngoingVideoCall(encounter: Encounter): Boolean {
        return try {
            val videoCallResponse =
                coroutinePagerApi.currentVideoCall(encounter.identifier())
            val videoCall = videoCallResponse.data.videoCall
            videoCall.isActive
        } catch (error: Throwable) {
            Tracker.event(TrackEvent.VIDEOCALL_ONGOING_ERROR)
                .putAllParam(encounterParams(encounter))
                .withThrowable(error)
                .track()
            false
        }
    }

    /**
     * A failure is tracked under the invite-accepted error event and then rethrown, so the caller
     * must handle it.
     */
    suspend fun checkToken(encounter: Encounter): VideoCallTokenResponse {
        return try {
            coroutinePagerApi.videoCallToken(encounter.identifier())
        } catch (error: Throwable) {
            Tracker.event(TrackEvent.VIDEOCALL_INVITE_ACCEPTED_ERROR)
                .putAllParam(encounterParams(encounter))
                .withThrowable(error)
                .track()
            throw error
        }
    }

    /**
     * The flag picks the reason, "PERMISSIONS" or "USER", and the same reason is attached to the
     * success event.
     */
    private suspend fun rejectCall(encounter: Encounter, missingPermissions: Boolean) {
        val reason = if (missingPermissions) "PERMISSIONS" else "USER"
        try {
            coroutinePagerApi.videoCallActions(
                encounter.identifier(),
                "participant_decline",
                reason
            )
        } catch (error: Throwable) {
            Tracker.event(TrackEvent.VIDEOCALL_INVITE_REJECTED_ERROR)
                .putAllParam(encounterParams(encounter))
                .withThrowable(error)
                .track()
            throw error
        }
        // Runs only after the decline request returns; if recording the success event throws, the
        // error event is recorded and the exception propagates.
        try {
            Tracker.event(TrackEvent.VIDEOCALL_INVITE_REJECTED_SUCCESS)
                .putAllParam(encounterParams(encounter))
                .putParam("reason", reason)
                .track()
        } catch (error: Throwable) {
            Tracker.event(TrackEvent.VIDEOCALL_INVITE_REJECTED_ERROR)
                .putAllParam(encounterParams(encounter))
                .withThrowable(error)
                .track()
            throw error
        }
    }

    /**
     * Called when the user doesn't grant the Camera or Microphone permission for the video call.
     */
    suspend fun missingPermissionsRejectCall(encounter: Encounter) {
        rejectCall(encounter, true)
    }

    /**
     * Called when the user rejects the video call invitation.
     */
    suspend fun userRejectCall(encounter: Encounter) {
        rejectCall(encounter, false)
    }
}
