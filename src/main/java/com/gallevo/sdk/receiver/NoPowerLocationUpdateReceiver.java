/*
 * Detects a possible drive from passive location fixes when fallback detection is enabled.
 * handleLocationIntent takes the last fix from a location result, drops fixes with bad timestamps,
 * and feeds the rest to a lazily built LocationProcessor. Each processed sample becomes a smoothed
 * GPS point in a DisplacementTracker. Once the tracker reports displacement and enough of its
 * points are fast, reportDisplacement requests the maybe-in-drive state. The context field is set
 * in handleLocationIntent and read by the later steps, so a fix must be handled before they run.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.LocationResult;
import com.gallevo.sdk.GallevoDriveDetectionMode;
import com.gallevo.sdk.data.GPS;
import com.gallevo.sdk.internal.BackgroundExecutor;
import com.gallevo.sdk.internal.BluetoothVehicleChecker;
import com.gallevo.sdk.internal.DetectionFallback;
import com.gallevo.sdk.internal.DisplacementTracker;
import com.gallevo.sdk.internal.DriveSessionManager;
import com.gallevo.sdk.internal.DriveState;
import com.gallevo.sdk.internal.DriveTrigger;
import com.gallevo.sdk.internal.MainThreadTask;
import com.gallevo.sdk.internal.MaybeStartTrip;
import com.gallevo.sdk.internal.PreferencesStore;
import com.gallevo.sdk.services.ServiceController;
import com.gallevo.sdk.utilities.LocationConverter;
import com.gallevo.sdk.utilities.LocationProcessor;
import com.gallevo.sdk.utilities.LocationSample;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.TimeUtils;

import java.util.Locale;

public class NoPowerLocationUpdateReceiver extends BaseReceiver {

  private final static String TAG = "NoPowerLocationUpdateReceiver";
  /**
   * Time of the last accepted fix in milliseconds; later fixes older than this are dropped.
   */
  private long lastFixTime = 0;
  private LocationProcessor speedProcessor;
  /**
   * Created on the first processed sample with that sample's timestamp, then kept across fixes for
   * as long as this instance lives.
   */
  private DisplacementTracker displacementTracker;
  Context context;

  @Override
  protected final void onFallbackIntent(Context context, Intent intent) {
    // Fallback fixes are ignored while a drive is already active.
    if (isDriveActive(context)) {
      return;
    }
    handleLocationIntent(context, intent);
  }

  @Override
  protected final void onIntent(Context context, Intent intent, boolean isSdkInitialized) {
    // On the normal path, fixes are handled only when the SDK is not initialized.
    if (isSdkInitialized) {
      return;
    }
    handleLocationIntent(context, intent);
  }

  private void handleLocationIntent(Context context, Intent intent) {
    this.context = context.getApplicationContext();
    PreferencesStore preferencesStore = PreferencesStore.getInstance(context);
    if (!isFallbackEnabled(preferencesStore)) return;

    Location location = null;
    if (LocationResult.hasResult(intent)) {
      LocationResult locationResult = LocationResult.extractResult(intent);
      location = locationResult.getLastLocation();
    }
    if (location == null) return;

    // Nanoseconds since boot are divided by 1,000,000 to get milliseconds and mapped to a
    // wall-clock time. The filter below then rejects a fix that is older than the last one, lies
    // in the future, or is more than 2000 ms old. For example, with the current time at 10,000 and
    // a fix at 7,500, the fix is 2,500 ms old and is dropped.
    long fixTime = TimeUtils.fromElapsedRealtime(
        (location.getElapsedRealtimeNanos() / 1000000));
    long currentTime = TimeUtils.getTimestamp();

    // Filter illegal timestamps.
    if (fixTime < lastFixTime || fixTime > currentTime || currentTime - fixTime > 2000) {
      return;
    }
    lastFixTime = fixTime;

    getSpeedProcessor().process(LocationConverter.fromLocation(location));
    Logger.debug(TAG, "handleIntent", location.toString());
  }

  // Requests the maybe-in-drive state, once more if no drive became active.
  final void reportDisplacement() {
    DriveSessionManager driveSessionManager =
        DriveSessionManager.getInstance(context);
    if (driveSessionManager != null) {
      driveSessionManager.requestDriveState(
          4,
          DriveState.MAYBE_IN_DRIVE,
          null,
          new MaybeStartTrip(DriveTrigger.NoPowerLocationDisplacement));
      if (!isDriveActive(context)) {
        driveSessionManager.requestDriveState(
            4,
            DriveState.MAYBE_IN_DRIVE,
            null,
            new MaybeStartTrip(DriveTrigger.NoPowerLocationDisplacement));
      }
    }
  }

  private static boolean isFallbackEnabled(PreferencesStore preferencesStore) {
    // Both must hold: detection mode is AUTO_ON, and the config turns on the no-power-location
    // fallback.
    return preferencesStore.getDriveDetectionMode() == GallevoDriveDetectionMode.AUTO_ON &&
        BluetoothVehicleChecker.isFallbackEnabled(
            preferencesStore.getSdkConfig(),
            DetectionFallback.FallbackNoPowerLocation);
  }

  private LocationProcessor getSpeedProcessor() {
    if (speedProcessor == null) {
      speedProcessor = new LocationProcessor(new LocationProcessor.Measurement() {
        @Override
        public void onMeasurement(LocationSample sample, boolean fromCache) {
          GPS gps = sample.gps;
          // Copies the raw fix and adds the processor's estimated speed and smoothed position.
          GPS smoothed = new GPS.Builder()
              .setTimestamp(gps.timestamp)
              .setAltitude(gps.altitude)
              .setLatitude(gps.latitude)
              .setLongitude(gps.longitude)
              .setCourse(gps.course)
              .setHorizontalAccuracy(gps.horizontalAccuracy)
              .setRawSpeed(gps.rawSpeed)
              .setEstimatedSpeed(sample.estimatedSpeed)
              .setSmoothedLatitude(sample.smoothedLatitude)
              .setSmoothedLongitude(sample.smoothedLongitude)
              .build();

          Logger.debug(TAG + "$2", "processEstimatedSpeed",
              String.format(Locale.US,
                  "ts=%d, lat=%f, lon=%f, rSpeed=%f, smLat=%f, smLon=%f, estSpeed=%f",
                  smoothed.timestamp, smoothed.latitude,
                  smoothed.longitude, smoothed.rawSpeed,
                  smoothed.smoothedLatitude, smoothed.smoothedLongitude,
                  smoothed.estimatedSpeed));

          if (displacementTracker == null) {
            displacementTracker = new DisplacementTracker(smoothed.timestamp);
          }
          displacementTracker.addPoint(smoothed);

          // Speed points are counted in tracker order. With speeds 5, 3, 4.5 and 6, the count goes
          // 1, 1, 2, 3, so the trip is reported at the fourth point and the loop breaks.
          if (displacementTracker.hasDisplacement()) {
            int speedPoints = 0;

            // A trip needs more than two points with an estimated speed of at least 4.0.
            for (GPS s : displacementTracker.getPoints()) {
              if (s.estimatedSpeed >= 4.0) {
                speedPoints++;
              }

              if (speedPoints > 2) {
                // Already on the background looper, the report runs inline. Otherwise it is posted
                // to that looper.
                if (Looper.myLooper() == BackgroundExecutor.getLooper()) {
                  Logger.info(TAG, "doTripDetection",
                      "Detected potential auto trip using NoPowerUpdate");
                  reportDisplacement();
                } else {
                  // The service is started only if it was not already running. onComplete stops it
                  // only in that case, and only when no drive became active, so a service started
                  // elsewhere is left alone.
                  final boolean startedService = !ServiceController.isRunning();
                  if (startedService) {
                    ServiceController.start(context, 4);
                  }
                  BackgroundExecutor.post(context, new MainThreadTask() {
                    @Override public void run() {
                      Logger.info("NoPowerLocationUpdateReceiver$1", "run",
                          "Detected potential auto trip using NoPowerUpdate");
                      reportDisplacement();
                    }

                    @Override
                    public void onComplete() {
                      DriveSessionManager driveSessionManager =
                          DriveSessionManager.getInstance(context);
                      if (startedService && (driveSessionManager == null ||
                          driveSessionManager.getActiveDrive() == null)) {
                        ServiceController.stop(context);
                      }
                    }
                  });
                }
                break;
              }
            }
            // A count of 3 exits through the break, so this log covers only displacement without
            // enough fast points.
            if (speedPoints <= 2) {
              Logger.info(TAG, "isMaybeTripStart", "Trip not started despite displacement as " +
                  "only %d speed points", speedPoints);
            }
          }
        }
      });
    }
    return speedProcessor;
  }
}
