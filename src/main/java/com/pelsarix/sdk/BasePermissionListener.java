/*
 * Permission listener whose grant and deny hooks do nothing and which continues the request
 * whenever rationale should be shown, so subclasses override only what they need.
 */
package com.pelsarix.sdk;

public class BasePermissionListener implements PermissionListener {
    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {

    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {

    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
