package com.pelsarix.sdk;

import java.util.List;

public interface MultiplePermissionsListener {

    /**
     * Receives the permissions that need a rationale, together with the token for the pending
     * request.
     */
    void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
        PermissionToken token);

    /**
     * Called when the permissions check is completed
     *
     * @param report Object containing information about the completed permissions request
     */
    void onPermissionsChecked(MultiplePermissionsReport report);
}
