package com.pelsarix.sdk;

/**
 * <p>Available errors for permission requests.</p>
 */
public enum DexterError {

    /**
     * A permission request with an ongoing request was posted
     */
    REQUEST_ONGOING,

    /**
     * A permission request didn't contain permissions
     */
    NO_PERMISSIONS_REQUESTED

}
