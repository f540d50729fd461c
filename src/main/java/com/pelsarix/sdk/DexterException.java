package com.pelsarix.sdk;

/**
 * Common error to dexter api calls
 */
public final class DexterException extends IllegalStateException {

    /**
     * Lets handlers branch on the cause without parsing the message; being unchecked, it needs no
     * throws declaration.
     */
    public final DexterError error;

    /**
     * Constructor with provided message and the error enum.
     *
     * @param message           the message of the exception
     * @param dexterError       the error being raised
     */
    public DexterException(String message, DexterError dexterError) {
        super(message);
        this.error = dexterError;
    }

    /**
     * Exception specific error to dexter APIs.
     *
     * @return              error type
     */
    public DexterError error() {
        return error;
    }
}
