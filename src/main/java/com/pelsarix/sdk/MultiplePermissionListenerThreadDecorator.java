package com.pelsarix.sdk;

import java.util.List;

/**
 * Wrapper of {@link MultiplePermissionsListener} that notifies the
 * granted, denied or rationale permissions check events on a given {@link Thread}
 */
public final class MultiplePermissionListenerThreadDecorator implements MultiplePermissionsListener {

    public final Thread thread;
    public final MultiplePermissionsListener listener;

    /**
     * @param listener             The listener to be notified about the permissions check results
     * @param thread The thread where the listener will be notified.
     */
    public MultiplePermissionListenerThreadDecorator(MultiplePermissionsListener listener,
        Thread thread) {
        this.thread = thread;
        this.listener = listener;
    }

    /**
     * The callback is not run in place. It is queued on thread, and permissions and token are
     * captured as finals for the Runnable.
     */
    @Override public void onPermissionRationaleShouldBeShown(final List<PermissionRequest> permissions,
        final PermissionToken token) {
        thread.execute(new Runnable() {
            @Override public void run() {
                notifyPermissionRationale(permissions, token);
            }
        });
    }

    /**
     * The report reaches the wrapped listener only when thread runs the queued Runnable.
     */
    @Override public void onPermissionsChecked(final MultiplePermissionsReport report) {
        thread.execute(new Runnable() {
            @Override public void run() {
                notifyPermissionsChecked(report);
            }
        });
    }

    private void notifyPermissionRationale(List<PermissionRequest> permissions,
        PermissionToken token) {
        listener.onPermissionRationaleShouldBeShown(permissions, token);
    }

    private void notifyPermissionsChecked(MultiplePermissionsReport report) {
        listener.onPermissionsChecked(report);
    }
}
