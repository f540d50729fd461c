package com.pelsarix.sdk;

import java.util.List;

/**
 * Reading answers out of question messages.
 */
final class ChatMessagesHelper {

    private ChatMessagesHelper() {
    }

    /**
     * True when the message carries its answer as a child.
     */
    static boolean hasChild(SocketMessage message) {
        return message.hasChild() && !"none".equals(message.child().type());
    }

    /**
     * The option whose text is the answer, or null when none matches.
     */
    static OptionPickerChatMessage.Option pickerAnswerOn(List<OptionPickerChatMessage.Option> options, String answer) {
        for (OptionPickerChatMessage.Option option : options) {
            if (option.message() != null && option.message().equals(answer)) {
                return option;
            }
        }
        return null;
    }
}
