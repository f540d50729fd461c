/*
 * Wraps a Dexter request for ACCESS_FINE_LOCATION in a Completable. A grant completes it; a denial
 * or a Dexter error fails it with LocationPermissionsException. When a rationale is due, the
 * request simply continues, with no rationale step.
 */
package com.pelsarix.sdk;

import android.content.Context;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.single.PermissionListener;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public final class LocationPermission {

    public final DexterBuilder.Permission dexterBuilder;

    public LocationPermission(Context context) {
        // Built once from the context and reused by every check().
        dexterBuilder = Dexter.withContext(context);
    }

    public Completable check() {
        // The request is deferred until subscription, and each new subscriber starts a new
        // permission request.
        return Completable.create(emitter -> {
            requestLocationPermission(emitter);
        });
    }

    private void requestLocationPermission(final CompletableEmitter emitter) {
        dexterBuilder
                .withPermission(ACCESS_FINE_LOCATION)
                .withListener(new LocationPermissionListener(emitter))
                .withErrorListener(new LocationPermissionErrorListener(emitter))
                .check();
    }

    public static final class LocationPermissionListener implements PermissionListener {

        public final CompletableEmitter emitter;

        public LocationPermissionListener(CompletableEmitter emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onPermissionGranted(final PermissionGrantedResponse response) {
            emitter.onComplete();
        }

        @Override
        public void onPermissionDenied(final PermissionDeniedResponse response) {
            // A denial is reported with the same exception as a Dexter error, so callers can't
            // tell the two apart.
            emitter.onError(new LocationPermissionsException());
        }

        @Override
        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
            // Continuing at once skips any rationale UI and goes on with the system permission
            // request.
            token.continuePermissionRequest();
        }
    }

    public static final class LocationPermissionErrorListener implements PermissionRequestErrorListener {

        public final CompletableEmitter emitter;

        public LocationPermissionErrorListener(CompletableEmitter emitter) {
            this.emitter = emitter;
        }

        @Override
        public void onError(final DexterError error) {
            // The DexterError detail is dropped; only the generic exception reaches the
            // subscriber.
            emitter.onError(new LocationPermissionsException());
        }
    }
}
