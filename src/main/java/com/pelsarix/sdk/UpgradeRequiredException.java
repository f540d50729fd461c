package com.pelsarix.sdk;

/**
 * The backend requires a newer SDK version than this one.
 */
public class UpgradeRequiredException extends Exception {

    public UpgradeRequiredException() {
        super("This SDK version is no longer supported, an upgrade is required");
    }
}
