/*
 * Converts a deserialized StatusBody into an EncounterState by switching on its SDK state string.
 * Both strings are copied through unchanged. Payload fields come from status.data through safe
 * casts, so a missing or wrongly typed payload yields null fields instead of an exception.
 */
package com.pelsarix.sdk

object EncounterStateMapper {
  @JvmStatic
  fun map(status: StatusBody?): EncounterState {
    // A null status gives UnknownState with no backend state instead of throwing.
    if (status == null) {
      return EncounterState.UnknownState(null)
    }

    // Example: sdkState "chat_input_disabled" with state "chat_in_progress" gives ChatState with
    // input disabled and chat in progress. Unlisted SDK strings fall through to UnknownState.
    return when (status.sdkState) {
      "closed" ->  {
        // The cast returns null when data is absent or of another body type, leaving all four text
        // fields null.
        val data = status.data as? ClosedStateDataBody
        EncounterState.ClosedState(
          data?.reason,
          data?.title,
          data?.message,
          data?.buttonTitle,
          status.state,
          status.sdkState
        )
      }
      "chat_input_disabled", "chat" -> EncounterState.ChatState(
        status.sdkState == "chat",
        status.state == "chat_in_progress" || status.state == "pending_patient_feedback",
        status.state,
        status.sdkState
      )
      "error" -> {
        val data = status.data as? ErrorStateDataBody

        EncounterState.ErrorState(
          data?.code,
          data?.message,
          status.state,
          status.sdkState
        )
      }
      "pending_chat" -> {
        val data = status.data as? PendingChatStateDataBody
        EncounterState.PendingChatState(data?.message, status.state, status.sdkState)
      }
      "waiting_room" -> EncounterState.WaitingRoomState(status.state, status.sdkState)
      else -> EncounterState.UnknownState(status.state)
    }
  }
}
