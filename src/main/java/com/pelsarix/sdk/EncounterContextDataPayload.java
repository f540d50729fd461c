/*
 * Holds an encounter's intent, type and notes for Gson; the SerializedName annotations fix the
 * JSON keys, so renaming a field leaves the wire format unchanged.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class EncounterContextDataPayload {

    @SerializedName("intent") public final String intent;
    @SerializedName("type") public final String type;
    @SerializedName("notes") public final String notes;

    public EncounterContextDataPayload(String intent, String type, String notes) {
        this.intent = intent;
        this.type = type;
        this.notes = notes;
    }

    public String intent() {
        return intent;
    }

    public String notes() {
        return notes;
    }

    public String type() {
        return type;
    }
}
