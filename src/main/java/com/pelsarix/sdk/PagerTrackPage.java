/*
 * Enumerates screen identifiers passed to Track.Builder, each paired with a readable label.
 */
package com.pelsarix.sdk;

public enum PagerTrackPage {
    APPOINTMENT_DETAIL("appointment detail"),
    VISIT_DETAIL("visit detail"),
    WEB_PAGE("web page"),
    RECEIPT_VIEW("receipt view"),
    PAYMENT_ADD("add payment"),
    PAYMENT_CONTAINER("payment"),
    PAYMENT_LIST("payment list"),
    PROMO_CODE("promocode"),
    CHAT_HISTORY("chat history"),
    CANCEL_VISIT("cancel visit"),
    CONFIRM_VISIT("confirm visit"),
    CHAT("chat"),
    VIDEOCALL("videocall"),
    APPOINTMENTS("appointments"),
    TERMS_OF_SERVICE("terms of service");

    /**
     * The label set at construction; toString returns it, so PAYMENT_ADD prints as "add payment"
     * rather than its constant name.
     */
    public final String message;

    PagerTrackPage(String s) {
        message = s;
    }

    @Override
    public String toString() {
        return message;
    }
}
