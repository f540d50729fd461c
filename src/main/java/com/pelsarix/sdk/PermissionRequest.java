package com.pelsarix.sdk;

/**
 * A permission being requested, known by its name.
 */
public final class PermissionRequest {

    public final String name;

    public PermissionRequest(String name) {
        this.name = name;
    }

    /**
     * Returns the name of the permission being requested
     */
    public String getName() {
        return name;
    }

}
