package com.pushwoosh.function;

/**
 * Stand-in for the Pushwoosh SDK's result of a call (not served here): a success, or the exception
 * the call failed with.
 */
public class Result {
    private final Exception exception;

    private Result(Exception exception) {
        this.exception = exception;
    }

    public static Result success() {
        return new Result(null);
    }

    public static Result failure(Exception exception) {
        return new Result(exception);
    }

    public boolean isSuccess() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }
}
