package com.pelsarix.sdk;

/**
 * A class representing a granted permission being requested
 */
public final class PermissionGrantedResponse {

    /**
     * A public final field; getRequestedPermission returns this same reference.
     */
    public final PermissionRequest requestedPermission;

    public PermissionGrantedResponse(PermissionRequest requestedPermission) {
        this.requestedPermission = requestedPermission;
    }

    /**
     * Creates a permission granted response object out of a permission name
     */
    public static PermissionGrantedResponse from(String permissionName) {
        // Builds a new PermissionRequest on each call, even for the same name.
        return new PermissionGrantedResponse(new PermissionRequest(permissionName));
    }

    /**
     * Returns the name of the requested permission that got granted
     */
    public String getPermissionName() {
        return requestedPermission.getName();
    }

    /**
     * Returns the requested permission that got granted
     */
    public PermissionRequest getRequestedPermission() {
        return requestedPermission;
    }

}
