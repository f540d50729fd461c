package com.pelsarix.sdk;

import java.util.List;

/**
 * Adapts multi-permission callbacks to a single-permission PermissionListener by forwarding only
 * the first entry of each list.
 */
public final class MultiplePermissionsListenerToPermissionListenerAdapter
    implements MultiplePermissionsListener {

    /**
     * Permission listener to notify
     */
    public final PermissionListener listener;

    /**
     * Constructor
     *
     * @param listener Permission listener to invoke
     */
    public MultiplePermissionsListenerToPermissionListenerAdapter(PermissionListener listener) {
        this.listener = listener;
    }

    /**
     * Redirects the permissions list to PermissionListener#onPermissionRationaleShouldBeShown
     * PermissionListener only needs one rationale so this method forward the first one
     *
     * @param permissions List of denied permissions from where the first one will be
     * extracted
     * @param token Current permission token
     */
    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
        PermissionToken token) {
        // An empty list throws IndexOutOfBoundsException. Every entry after the first is dropped.
        PermissionRequest permission = permissions.get(0);
        listener.onPermissionRationaleShouldBeShown(permission, token);
    }

    /**
     * Redirects the permissions check completed callback to PermissionListener#onPermissionGranted.
     * PermissionListener only needs one permission so we can ignore the rest of granted permissions
     * and just forward the first one
     * <p>
     * If there are denied permissions it will redirect the first denied permission to
     * PermissionListener#onPermissionDenied
     *
     * @param report Object containing information about the completed permissions request
     */
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        List<PermissionDeniedResponse> deniedResponses = report.getDeniedPermissionResponses();
        List<PermissionGrantedResponse> acceptedResponses = report.getGrantedPermissionResponses();
        // A denial wins: if any permission was denied, the first denial is reported and all grants
        // are ignored. If both lists are empty, get(0) throws.
        if (!deniedResponses.isEmpty()) {
            PermissionDeniedResponse response = deniedResponses.get(0);
            listener.onPermissionDenied(response);
        } else {
            PermissionGrantedResponse response = acceptedResponses.get(0);
            listener.onPermissionGranted(response);
        }
    }
}
