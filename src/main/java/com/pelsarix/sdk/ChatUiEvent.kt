/*
 * One-off chat UI events: an encounter-end toast, a network error, and status updates for sent
 * text, image, file and answer messages, each carrying an optional throwable. Being sealed, a when
 * over them can be exhaustive.
 */
package com.pelsarix.sdk

internal sealed class ChatUiEvent {
    object ShowEncounterEndToast : ChatUiEvent()
    class UpdateTextMessageStatus(
        val message: TextSentChatMessage,
        val throwable: Throwable?
    ) : ChatUiEvent()

    class UpdateImageMessageStatus(
        val message: ImageSentChatMessage,
        val throwable: Throwable?
    ) : ChatUiEvent()

    class UpdateFileMessageStatus(
        val message: FileSentChatMessage,
        val throwable: Throwable?
    ) : ChatUiEvent()

    class UpdateAnswerMessageStatus(
        val message: AnswerMessageBody,
        val throwable: Throwable?
    ) : ChatUiEvent()

    class ShowNetworkConnectionError(val throwable: Throwable?) : ChatUiEvent()
}
