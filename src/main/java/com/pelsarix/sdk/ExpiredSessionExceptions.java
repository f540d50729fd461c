package com.pelsarix.sdk;

/**
 * Wraps any throwable as an EXPIRED_SESSION PagerException, keeping it as the cause along with its
 * message.
 */
public final class ExpiredSessionExceptions implements ExceptionHandler {

    @Override
    public PagerException handle(Throwable throwable) {
        return new PagerException(PagerError.EXPIRED_SESSION, throwable, throwable.getMessage());
    }

}
