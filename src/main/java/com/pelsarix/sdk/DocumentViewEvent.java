/*
 * Models the two inputs to the document presenter as immutable event types: a connect event
 * carrying the document info to load, and a send event carrying the four ids of an acceptance. The
 * static factories return the base type, so callers build events without naming the subclasses,
 * while the presenter dispatches on the concrete class with ofType.
 */
package com.pelsarix.sdk;

public abstract class DocumentViewEvent {

    public static DocumentViewEvent connect(DocumentInfo documentInfo) {
        return new Connect(documentInfo);
    }

    /**
     * The factory is named accept but builds a Send, which the presenter routes to the acceptance
     * action.
     */
    public static DocumentViewEvent accept(
            String documentId,
            String versionId,
            String messageId,
            String triageId
    ) {
        return new Send(documentId, versionId, messageId, triageId);
    }

    public final static class Connect extends DocumentViewEvent {

        public final DocumentInfo documentInfo;

        public Connect(DocumentInfo documentInfo) {
            this.documentInfo = documentInfo;
        }

        public DocumentInfo documentInfo() {
            return documentInfo;
        }

    }

    public final static class Send extends DocumentViewEvent {

        public final String documentId;
        public final String versionId;
        public final String messageId;
        public final String triageId;

        public Send(
                String documentId,
                String versionId,
                String messageId,
                String triageId
        ) {
            this.documentId = documentId;
            this.versionId = versionId;
            this.messageId = messageId;
            this.triageId = triageId;
        }

        public String documentId() {
            return documentId;
        }

        public String messageId() {
            return messageId;
        }

        public String triageId() {
            return triageId;
        }

        public String versionId() {
            return versionId;
        }
    }
}
