/*
 * Single-answer payload: either constructor wraps one Answer in Collections.singletonList, so
 * answers() holds exactly one element and rejects add or remove with
 * UnsupportedOperationException.
 */
package com.pelsarix.sdk;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

final class AnswerDataBody implements DataBody {

    /**
     * Answer entries are also reused by AnswersDataBody to carry several picked options.
     */
    public final static class Answer {

        @SerializedName("answerId")
        private final String answerId;

        @SerializedName("severity")
        private final Integer severity;

        @SerializedName("text")
        private final String text;

        /**
         * The two-argument form leaves severity null; severity is a boxed Integer, so an absent
         * value stays distinct from zero.
         */
        public Answer(String answerId, String text) {
            this(answerId, text, null);
        }

        public Answer(String answerId, String text, Integer severity) {
            this.answerId = answerId;
            this.text = text;
            this.severity = severity;
        }

        public String answerId() {
            return answerId;
        }

        public Integer severity() {
            return severity;
        }

        public String text() {
            return text;
        }
    }

    @SerializedName("answers")
    private final List<Answer> answers;

    public AnswerDataBody(String answerId, String text) {
        answers = Collections.singletonList(new Answer(answerId, text));
    }

    public AnswerDataBody(String answerId, String text, Integer severity) {
        answers = Collections.singletonList(new Answer(answerId, text, severity));
    }

    public List<Answer> answers() {
        return answers;
    }
}
