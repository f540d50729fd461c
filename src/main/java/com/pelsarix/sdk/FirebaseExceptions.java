/*
 * Wraps any throwable as an INVALID_FIREBASE_KEY PagerException, keeping it as the cause along
 * with its message.
 */
package com.pelsarix.sdk;

public final class FirebaseExceptions implements ExceptionHandler {

    @Override
    public PagerException handle(Throwable throwable) {
        return new PagerException(PagerError.INVALID_FIREBASE_KEY, throwable, throwable.getMessage());
    }

}
