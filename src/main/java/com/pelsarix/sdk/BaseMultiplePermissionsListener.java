/*
 * Multi-permission listener that does nothing on the checked report and always continues the
 * request when rationale would be shown.
 */
package com.pelsarix.sdk;

import java.util.List;

public class BaseMultiplePermissionsListener implements MultiplePermissionsListener {
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {

    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
