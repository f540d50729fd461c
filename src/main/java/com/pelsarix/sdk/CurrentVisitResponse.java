/*
 * Gson-mapped holder for the visit object under the JSON key "visit", which CurrentVisitRepository
 * unwraps through visit().
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

public final class CurrentVisitResponse {

    @SerializedName("visit")
    public final VisitResponse visit;

    public CurrentVisitResponse(VisitResponse visit) {
        this.visit = visit;
    }

    public VisitResponse visit() {
        return visit;
    }
}
