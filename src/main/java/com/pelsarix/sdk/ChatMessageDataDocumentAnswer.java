package com.pelsarix.sdk;

/**
 * Payload of a "document_answer": the document the user accepted.
 */
final class ChatMessageDataDocumentAnswer extends ChatMessageDataDocument {

    ChatMessageDataDocumentAnswer(String documentId, int versionId, String acceptanceRequestText, String actionText) {
        super(documentId, versionId, acceptanceRequestText, actionText);
    }

    /**
     * An answer that names no document, for marking a document message as accepted.
     */
    public static ChatMessageDataDocumentAnswer emptyAnswer(String acceptanceRequestText, String actionText) {
        return new ChatMessageDataDocumentAnswer(null, 0, acceptanceRequestText, actionText);
    }

    @Override
    public String type() {
        return "document_answer";
    }
}
