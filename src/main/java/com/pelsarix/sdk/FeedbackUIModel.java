/*
 * Mutable UI-side copy of one feedback question. The key, name, type, required flag and display
 * data are fixed from the response, while the answer starts as given and is replaced through
 * setAnswer as the user responds. FeedbackWidget reads the answer to decide validity. Data and
 * Value mirror the response's data block and values, built through create factories that convert
 * the response types.
 */
package com.pelsarix.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

final class FeedbackUIModel {
    @NonNull
    private final String key;
    @NonNull
    private final String name;
    @NonNull
    private final String type;
    private final boolean required;
    private final Data data;
    /**
     * The only mutable field. Null means no answer yet, which fails validation for a required
     * question.
     */
    @Nullable
    private Answer answer;

    private FeedbackUIModel(@NonNull String key,
                            @NonNull String name,
                            @NonNull String type,
                            boolean required,
                            @NonNull Data data,
                            @Nullable Answer answer) {
        this.key = key;
        this.name = name;
        this.type = type;
        this.required = required;
        this.data = data;
        this.answer = answer;
    }

    @NonNull
    public static FeedbackUIModel create(@NonNull String key, @NonNull String name, @NonNull String type,
                                         boolean required,
                                         @NonNull FeedbackConfigResponse.FeedbackData data,
                                         Answer answer) {
        // Copies every field of the response data, converting its value list through Data.create.
        return new FeedbackUIModel(key, name, type, required, Data.create(data.minValueTitle(), data.maxValueTitle(), data.placeholder(), data.maxString(), data.values()), answer);
    }

    public Answer answer() {
        return this.answer;
    }

    public Data data() {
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

    public void setAnswer(@Nullable Answer answer) {
        this.answer = answer;
    }

    @NonNull
    public String type() {
        return this.type;
    }

    /**
     * Pairs a question key with the value chosen or typed for it.
     */
    public static final class Answer {
        private final String key;
        private final String value;

        public Answer(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @NonNull
        public static Answer create(String key, String value) {
            return new Answer(key, value);
        }

        @NonNull
        public String key() {
            return this.key;
        }

        @NonNull
        public String value() {
            return this.value;
        }
    }

    public static final class Data {
        private final int maxString;
        private final String maxValueTitle;
        private final String minValueTitle;
        private final String placeholder;
        private final List<Value> values;

        public Data(String minValueTitle, String maxValueTitle, String placeholder, int maxString,
                    List<Value> values) {
            this.minValueTitle = minValueTitle;
            this.maxValueTitle = maxValueTitle;
            this.placeholder = placeholder;
            this.maxString = maxString;
            this.values = values;
        }

        @NonNull
        public static Data create(String minValueTitle, String maxValueTitle, String placeholder,
                                  int maxString, @Nullable List<FeedbackConfigResponse.FeedbackValue> values) {
            // Value.create never returns null, so values() is non-null even when the response had
            // no values.
            return new Data(minValueTitle, maxValueTitle, placeholder, maxString, Value.create(values));
        }

        public int maxString() {
            return this.maxString;
        }

        public String maxValueTitle() {
            return this.maxValueTitle;
        }

        public String minValueTitle() {
            return this.minValueTitle;
        }

        public String placeholder() {
            return this.placeholder;
        }

        @NonNull
        public List<Value> values() {
            return this.values;
        }
    }

    public static final class Value {
        private final String key;
        private final String title;

        public Value(@NonNull String key, @NonNull String title) {
            this.key = key;
            this.title = title;
        }

        @NonNull
        public static Value create(@NonNull String key, @NonNull String title) {
            return new Value(key, title);
        }

        /**
         * Converts each response value in order into a Value. A null input gives an empty list,
         * just as an empty input does.
         */
        @NonNull
        public static List<Value> create(@Nullable List<FeedbackConfigResponse.FeedbackValue> feedbackValues) {
            List<Value> modelValues = new ArrayList<>();
            if (feedbackValues != null) {
                for (FeedbackConfigResponse.FeedbackValue value : feedbackValues) {
                    modelValues.add(create(value.key(), value.title()));
                }
            }
            return modelValues;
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
         * Returns only the title, matching how the response value renders as text.
         */
        @NonNull
        @Override
        public String toString() {
            return this.title;
        }
    }
}
