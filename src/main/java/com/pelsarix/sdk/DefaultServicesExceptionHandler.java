/*
 * Turns every HTTP failure into a SERVER_ERROR PagerException and passes along the original
 * exception and its message.
 */
package com.pelsarix.sdk;

/**
 * Default services exceptions
 */
public final class DefaultServicesExceptionHandler extends BaseExceptionHandler {

    @Override
    public PagerException handleHttpException(HttpException e) {
        return new PagerException(PagerError.SERVER_ERROR, e, e.getMessage());
    }
}
