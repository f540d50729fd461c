/*
 * Models the view states the document screen receives as subclasses of one abstract type, built
 * through static factories. Connecting comes before each load or acceptance; DocumentLoaded
 * carries the four texts shown once a document arrives, Failed holds the error of a load, and
 * DocumentAcceptedSuccess and DocumentAcceptedFailed give the outcome of an acceptance. The two
 * failure types are kept apart so a view can tell a load failure from an acceptance failure.
 */
package com.pelsarix.sdk;

public abstract class DocumentViewState {

    /**
     * Each factory call returns a new instance and no class defines equals, so states are told
     * apart with instanceof rather than by comparing them.
     */
    public static DocumentViewState connecting() {
        return new Connecting();
    }

    public static DocumentViewState failed(Throwable error) {
        return new Failed(error);
    }

    /**
     * DocumentAction passes the response's navTitle, header, text and buttonTitle in that order.
     */
    public static DocumentViewState documentLoaded(
            String toolbarTitle,
            String headerTitle,
            String documentContent,
            String buttonTitle
    ) {
        return new DocumentLoaded(toolbarTitle, headerTitle, documentContent, buttonTitle);
    }

    public static DocumentViewState documentAcceptedSuccess() {
        return new DocumentAcceptedSuccess();
    }

    public static DocumentViewState documentAcceptedFailed(Throwable error) {
        return new DocumentAcceptedFailed(error);
    }

    public final static class Connecting extends DocumentViewState {

    }

    public final static class Failed extends DocumentViewState {
        public final Throwable throwable;

        public Failed(Throwable throwable) {
            this.throwable = throwable;
        }

        public Throwable fail() {
            return throwable;
        }
    }

    public final static class DocumentLoaded extends DocumentViewState {

        public final String toolbarTitle;
        public final String headerTitle;
        public final String documentContent;
        public final String buttonTitle;

        /**
         * Fields are assigned in a different order than the parameters, but each still receives
         * its matching argument.
         */
        public DocumentLoaded(
                String toolbarTitle,
                String headerTitle,
                String documentContent,
                String buttonTitle
        ) {
            this.documentContent = documentContent;
            this.toolbarTitle = toolbarTitle;
            this.headerTitle = headerTitle;
            this.buttonTitle = buttonTitle;
        }

        public String documentContent() {
            return documentContent;
        }

        public String headerTitle() {
            return headerTitle;
        }

        public String toolbarTitle() {
            return toolbarTitle;
        }

        public String buttonTitle() {
            return buttonTitle;
        }
    }

    public final static class DocumentAcceptedSuccess extends DocumentViewState {

    }

    public final static class DocumentAcceptedFailed extends DocumentViewState {
        public final Throwable throwable;

        public DocumentAcceptedFailed(Throwable throwable) {
            this.throwable = throwable;
        }

        public Throwable fail() {
            return throwable;
        }
    }
}
