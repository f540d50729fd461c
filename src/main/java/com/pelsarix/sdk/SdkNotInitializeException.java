package com.pelsarix.sdk;

/**
 * A screen was opened before {@link Pager#setupWith} finished.
 */
public class SdkNotInitializeException extends RuntimeException {

    public SdkNotInitializeException() {
        super("The Pager SDK is not initialized");
    }
}
