/*
 * Gson model of a backend error: a top-level message plus a Details object with a code, its own
 * message and a free-form data map. Fields are filled by Gson through the serialized names or by
 * the constructors, and are read only through the accessors.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.Map;

/**
 * Error body the backend sends with a failed answer: a message plus coded details.
 */
public final class ApiError {

    @SerializedName("message") private final String message;
    @SerializedName("details") private final Details details;

    public ApiError(String message, Details details) {
        this.message = message;
        this.details = details;
    }

    /**
     * A placeholder with empty strings and an empty immutable data map, so callers reading
     * details().code() or data() on it get no null.
     */
    public static ApiError createEmptyApiError() {
        return new ApiError("", new Details("", "", Collections.<String, Object>emptyMap()));
    }

    public Details details() {
        return details;
    }

    public String message() {
        return message;
    }

    public static final class Details {
        @SerializedName("code") private final String code;
        @SerializedName("message") private final String message;
        /**
         * Holds the JSON object's members as Gson reads them into plain Java values.
         */
        @SerializedName("data") private final Map<String, Object> data;

        public Details(String code, String message, Map<String, Object> data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        public String code() {
            return code;
        }

        public Map<String, Object> data() {
            return data;
        }

        public String message() {
            return message;
        }
    }
}
