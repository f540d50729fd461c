/*
 * Gson-mapped form of the feedback configuration: a list of questions under the JSON key "config".
 * Each question has a key, name, type, required flag and a data block holding display hints and
 * selectable values. FeedbackUIModel.create copies these into UI models.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public final class FeedbackConfigResponse {

    @NonNull
    @SerializedName("config")
    private final List<FeedbackConfigResponse.FeedbackConfigItem> feedbackConfigItems;

    public FeedbackConfigResponse(@NonNull List<FeedbackConfigResponse.FeedbackConfigItem> feedbackConfigItems) {
        this.feedbackConfigItems = feedbackConfigItems;
    }

    @NonNull
    public List<FeedbackConfigResponse.FeedbackConfigItem> feedbackConfigItems() {
        return this.feedbackConfigItems;
    }

    public final class FeedbackConfigItem {
        @SerializedName("key")
        private final String key;
        @SerializedName("name")
        private final String name;
        /**
         * The type arrives as free text; nothing in these classes checks it against a fixed set.
         */
        @SerializedName("type")
        private final String type;
        /**
         * A primitive, so if no value is set it stays false rather than null.
         */
        @SerializedName("required")
        private final boolean required;
        @SerializedName("data")
        private final FeedbackConfigResponse.FeedbackData data;

        public FeedbackConfigItem(@NonNull String key, @NonNull String name, @NonNull String type,
                                  boolean required, @NonNull FeedbackConfigResponse.FeedbackData data) {
            this.key = key;
            this.name = name;
            this.type = type;
            this.required = required;
            this.data = data;
        }

        @NonNull
        public FeedbackConfigResponse.FeedbackData data() {
            return this.data;
        }

        public boolean isRequired() {
            return this.required;
        }

        @NonNull
        public String key() {
            return this.key;
        }

        @NonNull
        public String name() {
            return this.name;
        }

        @NonNull
        public String type() {
            return this.type;
        }
    }

    public final class FeedbackData {
        @SerializedName("minValueTitle")
        private final String minValueTitle;
        @SerializedName("maxValueTitle")
        private final String maxValueTitle;
        @SerializedName("placeholder")
        private final String placeholder;
        /**
         * A primitive, so an unset value reads as 0 rather than null.
         */
        @SerializedName("maxString")
        private final int maxString;
        /**
         * May be null. FeedbackUIModel.Value.create turns a null list into an empty one.
         */
        @SerializedName("values")
        private final List<FeedbackValue> values;

        public FeedbackData(String minValueTitle, String maxValueTitle, String placeholder,
                            int maxString, List<FeedbackConfigResponse.FeedbackValue> values) {
            this.minValueTitle = minValueTitle;
            this.maxValueTitle = maxValueTitle;
            this.placeholder = placeholder;
            this.maxString = maxString;
            this.values = values;
        }

        public int maxString() {
            return this.maxString;
        }

        @Nullable
        public String maxValueTitle() {
            return this.maxValueTitle;
        }

        @Nullable
        public String minValueTitle() {
            return this.minValueTitle;
        }

        @Nullable
        public String placeholder() {
            return this.placeholder;
        }

        @Nullable
        public List<FeedbackConfigResponse.FeedbackValue> values() {
            return this.values;
        }
    }

    public final class FeedbackValue {
        @SerializedName("key")
        private final String key;
        @SerializedName("title")
        private final String title;

        public FeedbackValue(@NonNull String key, @NonNull String title) {
            this.key = key;
            this.title = title;
        }

        @NonNull
        public String key() {
            return this.key;
        }

        @NonNull
        public String title() {
            return this.title;
        }

        /**
         * Returns only the title, so anything that renders the value as text shows the title and
         * not the key.
         */
        @Override
        public String toString() {
            return this.title;
        }
    }
}
