/*
 * Carries the fields of a document acceptance request as Gson reads them. The class is not final,
 * so the document answer payload reuses the same four fields and only changes the type it reports.
 */
package com.pelsarix.sdk;

import com.google.gson.annotations.SerializedName;

/**
 * Payload of a "document" message: a document version the user is asked to accept.
 */
class ChatMessageDataDocument implements ChatMessageData {

    @SerializedName("documentId") private final String documentId;
    /**
     * A primitive int, so a payload without versionId reads as 0.
     */
    @SerializedName("versionId") private final int versionId;
    @SerializedName("acceptanceRequestText") private final String acceptanceRequestText;
    @SerializedName("actionText") private final String actionText;

    ChatMessageDataDocument(String documentId, int versionId, String acceptanceRequestText, String actionText) {
        this.documentId = documentId;
        this.versionId = versionId;
        this.acceptanceRequestText = acceptanceRequestText;
        this.actionText = actionText;
    }

    public String documentId() {
        return documentId;
    }

    public int versionId() {
        return versionId;
    }

    public String acceptanceRequestText() {
        return acceptanceRequestText;
    }

    public String actionText() {
        return actionText;
    }

    @Override
    public String type() {
        // Subclasses override this, so the reported type follows the runtime class.
        return "document";
    }
}
