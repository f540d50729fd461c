/*
 * Immutable chat screen state whose defaults describe a fresh screen; isRetryShown holds a
 * nullable Throwable rather than a Boolean.
 */
package com.pelsarix.sdk

internal data class ChatUiState(
    val isLoadingShown: Boolean = false,
    val isRetryShown: Throwable? = null,
    val isMessageListLoading: Boolean = false,
    val noMoreHistory: Boolean = false,
    val videoCallDialogInfo: VideoCallDialogInfo? = null,
    val isOngoingVideoCall: Boolean = false,
    val upcomingAppointment: Appointment? = null,
    val fileMetadata: FileMetadata? = null,
)
