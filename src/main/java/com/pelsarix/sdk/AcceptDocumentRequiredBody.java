package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Acceptance of a required document; callers pass the triage id and the message id that asked
 * for it.
 */
final class AcceptDocumentRequiredBody {

    @SerializedName("triageId") private final String triageId;
    @SerializedName("messageId") private final String messageId;

    AcceptDocumentRequiredBody(String triageId, String messageId) {
        this.triageId = triageId;
        this.messageId = messageId;
    }
}
