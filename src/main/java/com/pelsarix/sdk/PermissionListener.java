package com.pelsarix.sdk;

/**
 * A listener for receiving a permission request response
 */
public interface PermissionListener {

    /**
     * Called when the permission is granted
     *
     * @param response of the permission request
     */
    void onPermissionGranted(PermissionGrantedResponse response);

    /**
     * Called when the permission is denied
     *
     * @param response of the permission request
     */
    void onPermissionDenied(PermissionDeniedResponse response);

    /**
     * Called when the permission request should be rationalized
     *
     * @param permission requested
     * @param token      to reference the current permission request
     */
    void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token);

}
