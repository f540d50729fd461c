package com.pushwoosh.internal.network;

/**
 * Stand-in for the Pushwoosh SDK's network failure (not served here): the request did not reach the
 * service for want of a connection, so it is worth sending again later.
 */
public class b extends Exception {
    public b(String message) {
        super(message);
    }
}
