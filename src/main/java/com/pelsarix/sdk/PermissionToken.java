package com.pelsarix.sdk;

/**
 * Paused at a rationale, the request resumes only through one of these calls.
 */
public interface PermissionToken {

    /** Continues the permission request process if it was paused by a permission rationale */
    void continuePermissionRequest();

    /** Aborts the permission request process if it was paused by a permission rationale */
    void cancelPermissionRequest();

}
