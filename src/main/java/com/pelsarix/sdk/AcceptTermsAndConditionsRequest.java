/*
 * Gson body holding one boolean, sent under the JSON key consentOfCare instead of the field name
 * accepted.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

final class AcceptTermsAndConditionsRequest {

    @SerializedName("consentOfCare")
    private final boolean accepted;

    public AcceptTermsAndConditionsRequest(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
