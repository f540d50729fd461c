package com.gallevo.sdk;

/** Result of an SDK operation: success, or an error with an optional code and its message. */
public final class GallevoOperationResult {
    public final boolean isSuccess;
    public final Integer errorCode;
    public final String errorMessage;

    private GallevoOperationResult(boolean isSuccess, Integer errorCode, String errorMessage) {
        this.isSuccess = isSuccess;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static GallevoOperationResult createSuccess() {
        return new GallevoOperationResult(true, null, null);
    }

    public static GallevoOperationResult createError(Integer errorCode, String errorMessage) {
        return new GallevoOperationResult(false, errorCode, errorMessage);
    }
}
