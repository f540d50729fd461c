/*
 * A request body whose single triage value Gson serializes under the JSON key "triage".
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class ConfirmVisitBody {
    @SerializedName("triage")
    public final String triage;

    public ConfirmVisitBody(String triage) {
        this.triage = triage;
    }

    public String triage() {
        return triage;
    }
}
