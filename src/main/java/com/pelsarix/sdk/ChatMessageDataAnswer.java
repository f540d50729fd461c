/*
 * Holds the answers a user gave to a question, as Gson reads them from an "answer" payload, and
 * can render them as one comma-separated line.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Payload of an "answer": the options or text the user answered a question with.
 */
final class ChatMessageDataAnswer implements ChatMessageData {

    @SerializedName("answers") private final List<Answer> answers;

    ChatMessageDataAnswer(List<Answer> answers) {
        this.answers = answers;
    }

    public List<Answer> answers() {
        // A null list, as when the payload has no "answers" key, becomes a new empty list each
        // call, so adding to it changes nothing stored.
        return answers == null ? new ArrayList<>() : answers;
    }

    /**
     * The answer texts joined with ", ".
     */
    public String answersString() {
        // Example: answers with texts "Yes" and "Often" join to "Yes, Often".
        List<String> texts = new ArrayList<>();
        for (Answer answer : answers()) {
            texts.add(answer.text());
        }
        return StringUtils.join(", ", texts);
    }

    @Override
    public String type() {
        return "answer";
    }

    static final class Answer {
        @SerializedName("answerId") private final String answerId;
        @SerializedName("text") private final String text;
        /**
         * Integer rather than int, so an answer without a severity stays null instead of reading
         * as 0.
         */
        @SerializedName("severity") private final Integer severity;

        Answer(String answerId, String text, Integer severity) {
            this.answerId = answerId;
            this.text = text;
            this.severity = severity;
        }

        public String answerId() {
            return answerId;
        }

        public String text() {
            return text;
        }

        public Integer severity() {
            return severity;
        }
    }
}
