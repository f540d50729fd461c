package com.pushwoosh.function;

/**
 * Stand-in for the Pushwoosh SDK's callback (not served here): takes the result of a call.
 */
public interface Callback {
    void process(Result result);
}
