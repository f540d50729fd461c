package com.pelsarix.sdk;

/**
 * Default services exceptions
 */
public final class DefaultServicesExceptions extends BaseExceptions {

    /**
     * Every HTTP error becomes SERVER_ERROR, whatever its status, passing e and its message along.
     */
    @Override
    public PagerException httpExceptionHandler(HttpException e) {
        return new PagerException(PagerError.SERVER_ERROR, e, e.getMessage());
    }
}
