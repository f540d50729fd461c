/*
 * Models each encounter status as one case of a closed, serializable set, where every case reports
 * an SDK state string and an optional backend state string. The loading, connectivity-error and
 * internal-error cases are singletons with fixed SDK strings and no backend state. The data
 * classes carry the strings supplied by their builder, plus payload fields for chat, pending chat,
 * error and closed screens. InternalErrorState, ErrorState and ClosedState also implement
 * TerminalState.
 */
package com.pelsarix.sdk

import java.io.Serializable

sealed class EncounterState : Serializable {
  /**
   * SDK-side state string: a fixed constant in the singletons and UnknownState, and taken from the
   * constructor in the other cases.
   */
  abstract val sdkState: String
  /**
   * Backend state string, always null for the three singleton cases.
   */
  abstract val beState: String?

  object InternalErrorState : EncounterState(), TerminalState {
    override val sdkState: String
      get() = "connection_error"
    override val beState: String?
      get() = null

  }

  object ConnectivityErrorState : EncounterState() {
    override val sdkState: String
      get() = "connectivity_error"
    override val beState: String?
      get() = null

  }

  object LoadingState : EncounterState() {
    override val sdkState: String
      get() = "initial_loading"
    override val beState: String?
      get() = null

  }

  /**
   * The SDK state is always "unknown", but the backend state, if any, is kept for inspection.
   */
  data class UnknownState(
    override val beState: String? = null,
  ) : EncounterState() {
    override val sdkState: String
      get() = "unknown"
  }

  data class WaitingRoomState(
    override val beState: String?,
    override val sdkState: String
  ) : EncounterState()

  data class ChatState(
    val isInputEnabled: Boolean,
    val isChatInProgress: Boolean,
    override val beState: String?,
    override val sdkState: String
  ) : EncounterState()

  data class PendingChatState(
    val message: String?,
    override val beState: String?,
    override val sdkState: String
  ) : EncounterState()

  /**
   * Marked TerminalState, as are ClosedState and InternalErrorState.
   */
  data class ErrorState(
    val code: String?,
    val message: String?,
    override val beState: String?,
    override val sdkState: String
  ) : EncounterState(), TerminalState

  data class ClosedState(
    val reason: String?,
    val title: String?,
    val message: String?,
    val buttonTitle: String?,
    override val beState: String?,
    override val sdkState: String
  ) : EncounterState(), TerminalState
}
