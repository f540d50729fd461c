/*
 * Describes a question answered through one input, as Gson reads it from an "input_list" payload.
 * The input can carry a flat option list, titled groups of options, or other fields such as an id,
 * a message and provider ids. Any field the payload lacks is left null.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of an "input_list" message: a question and the one input that answers it.
 */
final class ChatMessageDataInputList implements ChatMessageData {

    @SerializedName("label") private final String label;
    @SerializedName("input") private final Input input;

    ChatMessageDataInputList(String label, Input input) {
        this.label = label;
        this.input = input;
    }

    public String label() {
        return label;
    }

    public Input input() {
        return input;
    }

    @Override
    public String type() {
        return "input_list";
    }

    /**
     * The input; which fields it holds depends on its type.
     */
    static final class Input {
        /**
         * These fields are package-visible and mutable, with no accessors, and any of them may be
         * null.
         */
        @SerializedName("type") String type;
        @SerializedName("title") String title;
        @SerializedName("listTitle") String listTitle;
        @SerializedName("options") List<Item> options;
        @SerializedName("groups") List<Group> groups;
        @SerializedName("id") String id;
        @SerializedName("message") String message;
        @SerializedName("providerIds") List<String> providerIds;
    }

    static final class Item {
        @SerializedName("id") String id;
        /**
         * Integer, so an option without a severity stays null.
         */
        @SerializedName("severity") Integer severity;
        @SerializedName("title") String title;
    }

    static final class Group {
        @SerializedName("title") String title;
        /**
         * Each group keeps its own option list, apart from the input's flat options.
         */
        @SerializedName("options") List<Item> options;
    }
}
