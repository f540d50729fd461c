package com.pelsarix.sdk;

import android.content.Intent;

/**
 * Session checks shared by the session calls.
 */
final class SessionHelper {

    private static final String EXPIRED_SESSION_MESSAGE = "The session is not valid anymore";

    private SessionHelper() {
        throw new AssertionError();
    }

    /**
     * Hands the intent to the callback while the session is valid; otherwise reports
     * EXPIRED_SESSION.
     */
    static void checkAndInvoke(PagerSession session, Intent intent, RequestCallback callback) {
        ArgumentsUtil.checkNotNull(callback, "callback");
        if (session == null || session.isNotValid()) {
            callback.onFailed(createAndTrackExpiredSessionException(TrackEvent.PAGER_SDK_EVENT_ERROR));
            return;
        }
        callback.onReady(intent);
    }

    static PagerException createAndTrackExpiredSessionException(TrackEvent errorEvent) {
        PagerException exception = new PagerException(PagerError.EXPIRED_SESSION,
                new InvalidSessionException(), EXPIRED_SESSION_MESSAGE);
        Tracker.event(errorEvent).withThrowable(exception).track();
        return exception;
    }
}
