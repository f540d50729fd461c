package com.pelsarix.sdk;

/**
 * For failures of the request process itself, not for denials.
 */
public interface PermissionRequestErrorListener {

    /**
     * Called whenever an error occurs on the permission request process
     *
     * @param error an error object representing the cause of the failure
     */
    void onError(DexterError error);

}
