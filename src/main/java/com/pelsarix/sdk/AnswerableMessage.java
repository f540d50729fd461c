package com.pelsarix.sdk;

/**
 * A question that takes an answer message.
 */
interface AnswerableMessage {

    ChatMessage answered(ChatMessageData answer, long answerTime);
}
