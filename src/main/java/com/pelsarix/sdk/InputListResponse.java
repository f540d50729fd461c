/*
 * Holds the list items read from the JSON field "items", each a raw key-value map rather than a
 * typed object.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * The items of an input list.
 */
public final class InputListResponse {

    @SerializedName("items") private final List<Map<String, Object>> items;

    public InputListResponse(List<Map<String, Object>> items) {
        this.items = items;
    }

    public List<Map<String, Object>> items() {
        return items;
    }
}
