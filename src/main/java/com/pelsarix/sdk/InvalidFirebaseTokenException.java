/*
 * A checked exception with a fixed message for a failure to get a Firebase token, keeping the
 * original exception as its cause.
 */
package com.pelsarix.sdk;

public final class InvalidFirebaseTokenException extends Exception {

    public InvalidFirebaseTokenException(Exception exception) {
        super("There was an error obtaining your Firebase token", exception);
    }
}
