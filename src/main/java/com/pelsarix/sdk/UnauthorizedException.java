package com.pelsarix.sdk;

/**
 * The backend refused the session (401 or 403).
 */
public class UnauthorizedException extends RuntimeException {

    public UnauthorizedException(String message) {
        super(message);
    }
}
