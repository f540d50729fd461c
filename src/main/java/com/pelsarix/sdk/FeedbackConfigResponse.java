package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import p8.c_2;

/**
 * Feedback form definition with one item per question. Each item has its key, display name, type,
 * required flag and data.
 */
final class FeedbackConfigResponse {

    @NonNull
    @c_2("config")
    private final List<FeedbackConfigResponse.FeedbackConfigItem> feedbackConfigItems;

    public FeedbackConfigResponse(@NonNull List<FeedbackConfigResponse.FeedbackConfigItem> feedbackConfigItems) {
        this.feedbackConfigItems = feedbackConfigItems;
    }

    @NonNull
    public List<FeedbackConfigResponse.FeedbackConfigItem> feedbackConfigItems() {
        return this.feedbackConfigItems;
    }

    public final class FeedbackConfigItem {
        @c_2("key")
        private final String key;
        @c_2("name")
        private final String name;
        @c_2("type")
        private final String type;
        @c_2("required")
        private final boolean required;
        @c_2("data")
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

    /**
     * Any of these may be null, and the getters are marked nullable. A null values list becomes an
     * empty one in FeedbackUIModel.Value.create.
     */
    public final class FeedbackData {
        @c_2("minValueTitle")
        private final String minValueTitle;
        @c_2("maxValueTitle")
        private final String maxValueTitle;
        @c_2("placeholder")
        private final String placeholder;
        @c_2("maxString")
        private final int maxString;
        @c_2("values")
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

    /**
     * One selectable choice: the key identifies it and the title is what is shown.
     */
    public final class FeedbackValue {
        @c_2("key")
        private final String key;
        @c_2("title")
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
         * Returns only the title, so anything that renders the object by its string form shows the
         * title.
         */
        @Override
        public String toString() {
            return this.title;
        }
    }
}
