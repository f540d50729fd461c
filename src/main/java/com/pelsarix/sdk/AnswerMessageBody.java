/*
 * Outgoing chat answer: a DataBody payload plus a type tag and the id of the message being replied
 * to. All three factories set type to "answer". answer and optionPicked build identical
 * single-answer bodies, and optionsPicked wraps a list of picked options in AnswersDataBody.
 */
package com.pelsarix.sdk;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public final class AnswerMessageBody {

    /**
     * Typed as the DataBody interface so either payload class fits here.
     */
    @SerializedName("data")
    private final DataBody data;

    @SerializedName("parentId")
    private final String parentId;

    @SerializedName("type")
    private final String type;

    public AnswerMessageBody(DataBody data, String type, String parentId) {
        this.data = data;
        this.type = type;
        this.parentId = parentId;
    }

    public static AnswerMessageBody answer(String answerId, String text, String parentId) {
        AnswerDataBody data = new AnswerDataBody(answerId, text);
        return new AnswerMessageBody(data, "answer", parentId);
    }

    public static AnswerMessageBody optionPicked(String answerId, String text, String parentId) {
        AnswerDataBody dataBody = new AnswerDataBody(answerId, text);
        return new AnswerMessageBody(dataBody, "answer", parentId);
    }

    public static AnswerMessageBody optionsPicked(ArrayList<InputListChatMessage.OptionItem> options, String parentId) {
        AnswersDataBody body = new AnswersDataBody(options);
        return new AnswerMessageBody(body, "answer", parentId);
    }

    public DataBody body() {
        return data;
    }

    public String parentId() {
        return parentId;
    }

    public String type() {
        return type;
    }
}
