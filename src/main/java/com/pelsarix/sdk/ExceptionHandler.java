package com.pelsarix.sdk;

/**
 * Converts a throwable into a PagerException that carries a specific error category.
 */
public interface ExceptionHandler {

    PagerException handle(Throwable throwable);

}
