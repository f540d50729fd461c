package com.pelsarix.sdk;

/**
 * The backend could not be reached or read. The error code is set by the exception handlers.
 */
public class NetworkException extends RuntimeException {

    private int errorCode;

    public NetworkException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public int errorCode() {
        return errorCode;
    }

    public void errorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
