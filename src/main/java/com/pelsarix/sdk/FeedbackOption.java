/*
 * Pairs a feedback option's display title with its key.
 */
package com.pelsarix.sdk;

public final class FeedbackOption {

    public final String title;
    public final String key;

    public FeedbackOption(String title, String key) {
        this.title = title;
        this.key = key;
    }

    public String key() {
        return key;
    }

    public String title() {
        return title;
    }

    /**
     * Returns the title, so any view that renders the option through toString shows the title.
     */
    @Override
    public String toString() {
        return title();
    }

}
