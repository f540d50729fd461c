/*
 * Holds the label, input placeholder and button title of a free-text question, filled by Gson from
 * a "free_form" payload. Any of the three is null when its key is absent.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a "free_form" question.
 */
final class ChatMessageDataFreeForm implements ChatMessageData {

    @SerializedName("label") private final String label;
    @SerializedName("placeholder") private final String placeholder;
    @SerializedName("buttonTitle") private final String buttonTitle;

    ChatMessageDataFreeForm(String label, String placeholder, String buttonTitle) {
        this.label = label;
        this.placeholder = placeholder;
        this.buttonTitle = buttonTitle;
    }

    public String label() {
        return label;
    }

    public String placeholder() {
        return placeholder;
    }

    public String buttonTitle() {
        return buttonTitle;
    }

    @Override
    public String type() {
        return "free_form";
    }
}
