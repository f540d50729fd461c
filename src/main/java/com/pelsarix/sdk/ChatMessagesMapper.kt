/*
 * Turns one socket message into the chat item the UI shows. The class is chosen by the message's
 * type string and, for text, image and file messages, by whether the patient sent it. Unknown
 * types and types that are not displayed become EmptyChatMessage.
 */
package com.pelsarix.sdk

internal object ChatMessagesMapper {
    /**
     * currentTriage is passed only to free-form, input list, option picker and document items.
     */
    fun map(message: SocketMessage, currentTriage: String): ChatMessage {
        return when (message.type()) {
            "text_message" -> {
                when {
                    message.isFromPatient() -> TextSentChatMessage(message)
                    else -> TextReceivedChatMessage(message)
                }
            }
            "free_form" -> FreeFormChatMessage(message, currentTriage)
            "image_message" -> {
                when {
                    message.isFromPatient() -> ImageSentChatMessage(message)
                    else -> ImageReceivedChatMessage(message)
                }
            }
            "file_message" -> {
                when {
                    message.isFromPatient() -> FileSentChatMessage(message)
                    else -> FileReceivedChatMessage(message)
                }
            }
            "videocall" -> {
                // A "videocall" message's data is cast to ChatMessageDataVideoCall. Only incoming
                // and ended calls become an info line; any other call state renders nothing.
                val data = message.data() as ChatMessageDataVideoCall
                if (data.incomingCall() || data.endCall()) InfoChatMessage(message) else EmptyChatMessage()
            }
            "info" -> InfoChatMessage(message)
            "input_list" -> InputListChatMessage(message, currentTriage)
            "option_picker" -> OptionPickerChatMessage(message, currentTriage)
            "link" -> LinkChatMessage(message)
            "document" -> DocumentChatMessage(message, currentTriage)

            "call_request", "encounter_end" -> EmptyChatMessage()
            "document_answer", "answer" -> EmptyChatMessage()
            else -> EmptyChatMessage()
        }
    }
}
