package com.pelsarix.sdk;

import serialization.JsonKey;

final class AcceptTermsAndConditionsRequest {

    @JsonKey("consentOfCare")
    private final boolean accepted;

    public AcceptTermsAndConditionsRequest(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return accepted;
    }
}
