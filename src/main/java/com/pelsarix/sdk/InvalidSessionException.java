package com.pelsarix.sdk;

/**
 * The session was invalidated (logout, or the backend refused its token).
 */
public class InvalidSessionException extends RuntimeException {

    public InvalidSessionException() {
        super("The Pager session is not valid");
    }
}
