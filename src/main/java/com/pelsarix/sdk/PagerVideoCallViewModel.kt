/*
 * Requests a video call token for the encounter and reports the outcome as events. On success,
 * joinMeeting carries the token, the encounter identifier as session name and the user's full
 * name. On any failure other than cancellation, showJoinMeetingError fires. A separate call tells
 * the backend the call is rejected for missing permissions.
 */
package com.pelsarix.sdk

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class PagerVideoCallViewModel constructor(private val pagerUser: PagerUser, private val videoCallTask: VideoCallTask, private val encounter: Encounter) : ScopedViewModel() {

    private val _joinMeeting: MutableLiveData<Event<PagerZoomSessionInfo>> = MutableLiveData()
    val joinMeeting: LiveData<Event<PagerZoomSessionInfo>> = _joinMeeting

    private val _showJoinMeetingError: MutableLiveData<Event<Unit>> = MutableLiveData()
    val showJoinMeetingError: LiveData<Event<Unit>> = _showJoinMeetingError

    fun fetchVideoCallToken() {
        viewModelScope.launch {
            // The name is the first and last name joined by one space.
            val name = "${pagerUser.firstName()} ${pagerUser.lastName()}"
            try {
                val token = videoCallTask.checkToken(encounter).data.token
                val sessionName = encounter.identifier()
                _joinMeeting.value = Event(PagerZoomSessionInfo(token, sessionName, name))
            } catch (e: Throwable) {
                // Let cancellation propagate instead of reporting it as an error
                ensureActive()
                _showJoinMeetingError.value = Event(Unit)
            }
        }
    }

    fun rejectCallDueToMissingPermissions() {
        viewModelScope.launch {
            // Any failure of the rejection request is discarded; nothing is reported to observers.
            runCatching { videoCallTask.missingPermissionsRejectCall(encounter) }
        }
    }

    /**
     * userName is nullable, though fetchVideoCallToken always passes a string.
     */
    data class PagerZoomSessionInfo(val token: String, val sessionName: String, val userName: String?)
}
