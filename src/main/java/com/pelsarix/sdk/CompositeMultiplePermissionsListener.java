/*
 * Forwards each permission callback to every listener in a collection, calling them one after
 * another in the collection's iteration order; with no listeners both callbacks do nothing.
 */
package com.pelsarix.sdk;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class CompositeMultiplePermissionsListener implements MultiplePermissionsListener {

    public final Collection<MultiplePermissionsListener> listeners;

    public CompositeMultiplePermissionsListener(MultiplePermissionsListener... listeners) {
        // Arrays.asList wraps the varargs array in a fixed-size list, so listeners cannot be added
        // to or removed from this composite afterwards.
        this(Arrays.asList(listeners));
    }

    public CompositeMultiplePermissionsListener(Collection<MultiplePermissionsListener> listeners) {
        // Stores the given collection itself, so later changes the caller makes to it are seen by
        // the loops below.
        this.listeners = listeners;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        for (MultiplePermissionsListener listener: listeners) {
            listener.onPermissionRationaleShouldBeShown(list, permissionToken);
        }
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        for (MultiplePermissionsListener listener: listeners) {
            listener.onPermissionsChecked(multiplePermissionsReport);
        }
    }
}
