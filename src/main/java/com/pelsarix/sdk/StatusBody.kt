/*
 * Gson model of a status payload: the back-end state, the SDK-facing sdkState, an optional data
 * body and an encounter id. StatusBodyDeserializer picks the concrete type of the data body from
 * sdkState. The companion holds the string values for these states, but only closed, error and
 * pending_chat select a data subtype.
 */
package com.pelsarix.sdk

import com.google.gson.annotations.SerializedName

data class StatusBody(
    @SerializedName("state")
    val state: String?,
    @SerializedName("sdkState")
    val sdkState: String,
    @SerializedName("data")
    val data: SDKStateDataBody?,
    @SerializedName("encounterId")
    val encounterId: String?
) {
    companion object {
        const val SDK_STATE_CLOSED = "closed"
        const val SDK_STATE_WAITING_ROOM = "waiting_room"
        const val SDK_STATE_ERROR = "error"
        const val SDK_STATE_PENDING_CHAT = "pending_chat"
        const val SDK_STATE_CHAT = "chat"
        const val SDK_STATE_CHAT_INPUT_DISABLED = "chat_input_disabled"
        const val BE_STATE_CHAT_IN_PROGRESS = "chat_in_progress"
        const val BE_STATE_PENDING_PATIENT_FEEDBACK = "pending_patient_feedback"
    }
}
