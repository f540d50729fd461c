/*
 * Holds a question's label and the options a user can pick, read by Gson from an "option_picker"
 * payload.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of an "option_picker" question.
 */
final class ChatMessageDataOptionPicker implements ChatMessageData {

    @SerializedName("label") private final String label;
    @SerializedName("options") private final Option[] options;

    ChatMessageDataOptionPicker(String label, Option[] options) {
        this.label = label;
        this.options = options;
    }

    public String label() {
        return label;
    }

    public Option[] options() {
        // A missing options array becomes a new empty array, so loops need no null check. A
        // present array is returned itself, so writing to it changes this payload.
        return options == null ? new Option[0] : options;
    }

    @Override
    public String type() {
        return "option_picker";
    }

    static final class Option {
        @SerializedName("id") private final String id;
        @SerializedName("title") private final String title;

        Option(String id, String title) {
            this.id = id;
            this.title = title;
        }

        public String id() {
            return id;
        }

        public String title() {
            return title;
        }
    }
}
