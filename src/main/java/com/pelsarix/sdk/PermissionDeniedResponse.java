package com.pelsarix.sdk;

/**
 * A class representing a denied permission being requested
 */
public final class PermissionDeniedResponse {

    public final PermissionRequest requestedPermission;
    /**
     * Set by the caller; nothing here derives it from the permission state.
     */
    public final boolean permanentlyDenied;

    public PermissionDeniedResponse(PermissionRequest requestedPermission,
            boolean permanentlyDenied) {
        this.requestedPermission = requestedPermission;
        this.permanentlyDenied = permanentlyDenied;
    }

    /**
     * Creates a permission denied response object out of a permission name
     */
    public static PermissionDeniedResponse from(String permissionName, boolean permanentlyDenied) {
        // Builds a new PermissionRequest on each call, so two responses for the same name hold
        // distinct request objects.
        return new PermissionDeniedResponse(new PermissionRequest(permissionName), permanentlyDenied);
    }

    /**
     * Returns the name of the requested permission that got denied
     */
    public String getPermissionName() {
        return requestedPermission.getName();
    }

    /**
     * Returns the requested permission denied
     */
    public PermissionRequest getRequestedPermission() {
        return requestedPermission;
    }

    /**
     * Returns whether the permission was permanently denied
     */
    public boolean isPermanentlyDenied() {
        return permanentlyDenied;
    }

}
