package com.pelsarix.sdk;

/**
 * The login answer carried no session token.
 */
public class ArmorTokenNotFoundException extends Exception {

    public ArmorTokenNotFoundException() {
        super("The authentication answer has no armor-session-token header");
    }
}
