package com.pelsarix.sdk;

import java.util.List;

/**
 * The outcome of a permissions check: the responses of the granted permissions and of the denied
 * ones.
 */
public final class MultiplePermissionsReport {

    public final List<PermissionGrantedResponse> grantedPermissionResponses;
    public final List<PermissionDeniedResponse> deniedPermissionResponses;

    public MultiplePermissionsReport(List<PermissionGrantedResponse> grantedPermissionResponses,
            List<PermissionDeniedResponse> deniedPermissionResponses) {
        this.grantedPermissionResponses = grantedPermissionResponses;
        this.deniedPermissionResponses = deniedPermissionResponses;
    }

    /**
     * Returns the responses of the permissions that got granted
     */
    public List<PermissionGrantedResponse> getGrantedPermissionResponses() {
        return grantedPermissionResponses;
    }

    /**
     * Returns the responses of the permissions that got denied
     */
    public List<PermissionDeniedResponse> getDeniedPermissionResponses() {
        return deniedPermissionResponses;
    }

}
