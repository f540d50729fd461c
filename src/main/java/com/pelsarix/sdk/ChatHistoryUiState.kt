/*
 * Chat history screen flags; isRetryShown holds the initial load failure, or null.
 */
package com.pelsarix.sdk

data class ChatHistoryUiState(
    val isLoadingShown: Boolean = false,
    val isRetryShown: Throwable? = null,
    val isMessageListLoading: Boolean = false,
    val noMoreHistory: Boolean = false
)
