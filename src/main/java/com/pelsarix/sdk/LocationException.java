package com.pelsarix.sdk;

/**
 * No location could be found for the user.
 */
public class LocationException extends Exception {

    public LocationException(String message, Throwable cause) {
        super(message, cause);
    }
}
