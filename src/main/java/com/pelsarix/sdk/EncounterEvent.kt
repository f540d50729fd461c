/*
 * Events report an encounter's state, its video call status or its unread message count, and only
 * EncounterState allows a null encounter.
 */
package com.pelsarix.sdk

sealed class EncounterEvent {
    data class EncounterState(val encounter: Encounter?) : EncounterEvent()
    data class VideoCallState(val encounter: Encounter, val isOngoing: Boolean) : EncounterEvent()
    data class UnreadMessageCount(val encounter: Encounter, val unreadCount: Int) : EncounterEvent()
}
