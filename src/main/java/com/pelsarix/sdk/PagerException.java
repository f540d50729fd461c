package com.pelsarix.sdk;

/**
 * The exception the SDK hands to the host app: an {@link SDKError}, its cause and, for some
 * errors, extra {@link PagerErrorData}.
 */
public class PagerException extends RuntimeException {

    private final SDKError error;
    private final PagerErrorData pagerErrorData;

    public PagerException(SDKError error, Throwable cause) {
        this(error, cause, cause != null ? cause.getMessage() : null, null);
    }

    public PagerException(SDKError error, Throwable cause, String message) {
        this(error, cause, message, null);
    }

    public PagerException(SDKError error, Throwable cause, String message, PagerErrorData pagerErrorData) {
        super(message, cause);
        this.error = error;
        this.pagerErrorData = pagerErrorData;
    }

    public SDKError error() {
        return error;
    }

    public PagerErrorData pagerErrorData() {
        return pagerErrorData;
    }

    @Override
    public String toString() {
        return "PagerException{" + error + ": " + getMessage() + "}";
    }
}
