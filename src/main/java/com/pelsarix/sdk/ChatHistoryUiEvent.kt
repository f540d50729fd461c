/*
 * One-off chat history UI signals; the network error carries its failure.
 */
package com.pelsarix.sdk

sealed class ChatHistoryUiEvent {

    class ShowNetworkConnectionError(val throwable: Throwable) : ChatHistoryUiEvent()

}
