package com.pelsarix.sdk;

/**
 * The type-specific part of a chat message; {@link ChatMessageAdapter} picks the class by the
 * message type.
 */
public interface ChatMessageData {

    /**
     * Data of a message whose type has no data class.
     */
    ChatMessageData EMPTY = () -> "none";

    String type();
}
