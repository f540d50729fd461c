/*
 * Turns activity recognition broadcasts into activity records, published activities and possible
 * trip starts. When the SDK is initialized, each result is recorded, processed and published
 * directly. Otherwise buildDetection records the activity and packs the previous activity, the
 * trip decision and the network and device gate into an ActivityDetection. handleDetection then
 * acts on it on the background looper. A trip start requests the maybe-in-drive state twice if
 * needed and stamps the active drive with the trigger time.
 */
package com.gallevo.sdk.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.gallevo.sdk.data.RecognizedActivity;
import com.gallevo.sdk.internal.ActivityTripDetector;
import com.gallevo.sdk.internal.BackgroundExecutor;
import com.gallevo.sdk.internal.DriveSessionManager;
import com.gallevo.sdk.internal.DriveState;
import com.gallevo.sdk.internal.DriveTrigger;
import com.gallevo.sdk.internal.MainThreadTask;
import com.gallevo.sdk.internal.MaybeStartTrip;
import com.gallevo.sdk.internal.PreferencesStore;
import com.gallevo.sdk.manager.TripPolicy;
import com.gallevo.sdk.services.ServiceController;
import com.gallevo.sdk.utilities.DeviceStateUtils;
import com.gallevo.sdk.utilities.Logger;
import com.gallevo.sdk.utilities.NetworkUtil;
import com.gallevo.sdk.utilities.TimeUtils;

public class UserActivityReceiver extends BaseReceiver {

  @Override
  protected final void onIntent(Context context, Intent intent, boolean initialized) {
    Context applicationContext = context.getApplicationContext();
    PreferencesStore preferencesStore = PreferencesStore.getInstance(applicationContext);
    ActivityRecognitionResult activityRecognitionResult =
        ActivityRecognitionResult.extractResult(intent);
    activityRecognitionResult.getTime();
    TimeUtils.now();

    RecognizedActivity recognizedActivity =
        RecognizedActivity.fromActivityRecognitionResult(activityRecognitionResult);

    // With detection turned off, activities are still recorded and published, but never processed
    // or used to start a trip.
    if (!ActivityDetector.isEnabled(preferencesStore)) {
      recordActivity(applicationContext, recognizedActivity);
      ActivityDetector.publish(applicationContext, recognizedActivity);
      return;
    }

    if (initialized) {
      recordActivity(applicationContext, recognizedActivity);
      ActivityDetector.process(context, recognizedActivity);
      ActivityDetector.publish(applicationContext, recognizedActivity);
    } else {
      // When the SDK is not initialized, the result goes through the fallback path, which builds
      // its own detection from the intent.
      onFallbackIntent(context.getApplicationContext(), intent);
    }
  }

  @Override
  protected final void onFallbackIntent(final Context context, Intent intent) {
    final ActivityDetection detection = buildDetection(context, intent);

    // Non-candidates have already been recorded and published inside buildDetection, so nothing is
    // left to do.
    if (!detection.isCandidate) {
      return;
    }

    if (Looper.myLooper() == BackgroundExecutor.getLooper()) {
      handleDetection(context, detection);
    } else {
      // The service is started only when the detection could start a trip. onComplete stops it
      // again if no drive became active.
      if (detection.maybeStartTrip && !isDriveActive(context) && detection.inDrive) {
        ServiceController.start(context, 4);
        BackgroundExecutor.post(context, new MainThreadTask() {
          @Override public void run() {
            handleDetection(context, detection);
          }

          @Override public void onComplete() {
            DriveSessionManager driveSessionManager =
                DriveSessionManager.getInstance(context);
            if (driveSessionManager == null || driveSessionManager.getActiveDrive() == null) {
              ServiceController.stop(context);
            }
          }
        });
      } else {
        BackgroundExecutor.post(context, new Runnable() {
          @Override
          public void run() {
            handleDetection(context, detection);
          }
        });
      }
    }
  }

  private static void handleDetection(Context context, ActivityDetection detection) {
    // An active drive takes priority, so a trip start is considered only when no drive is running.
    // The activity is published in every case.
    if (isDriveActive(context)) {
      ActivityDetector.process(context, detection.activity);
    } else if (detection.inDrive && detection.maybeStartTrip) {
      Logger.info("UserActivityReceiver",
          "maybeStartTrip", "Detected potential auto trip using %s", detection.detectionSource);
      DriveTrigger trigger = ActivityTripDetector.triggerFor(detection.detectionSource);
      startTrip(context, new MaybeStartTrip(trigger,
          detection.previousActivity, detection.activity, detection.detectionSource));
    }
    ActivityDetector.publish(context, detection.activity);
  }

  private static ActivityDetection buildDetection(Context context, Intent intent) {
    PreferencesStore preferencesStore = PreferencesStore.getInstance(context);
    ActivityRecognitionResult activityRecognitionResult =
        ActivityRecognitionResult.extractResult(intent);
    activityRecognitionResult.getTime();
    TimeUtils.now();

    RecognizedActivity recognizedActivity =
        RecognizedActivity.fromActivityRecognitionResult(activityRecognitionResult);

    if (!ActivityDetector.isEnabled(preferencesStore)) {
      recordActivity(context, recognizedActivity);
      ActivityDetector.publish(context, recognizedActivity);
      return new ActivityDetection(false, null, null, false, false, null);
    }

    // The previous activity is read before recordActivity overwrites it; reversing the order would
    // compare the activity with itself.
    RecognizedActivity previousActivity = preferencesStore.getLastActivity();
    ActivityTripDetector.DetectionResult detectionResult =
        ActivityTripDetector.detect(context, recognizedActivity, previousActivity);

    recordActivity(context, recognizedActivity);
    // Network and device state are sampled when the detection is built, not when it is handled.
    boolean inDriveCondition = isAutoTripAllowed(context);

    return new ActivityDetection(true, previousActivity, recognizedActivity,
        detectionResult.shouldStartTrip(),
        inDriveCondition,
        detectionResult.getSource());
  }

  /**
   * Requests maybe-in-drive, retries once if no drive is active, and then sets the trigger
   * timestamp from the candidate's event on any active drive.
   */
  private static void startTrip(Context context, MaybeStartTrip tripCandidate) {
    DriveSessionManager driveSessionManager =
        DriveSessionManager.getInstance(context);
    if (driveSessionManager != null) {
      driveSessionManager.requestDriveState(4,
          DriveState.MAYBE_IN_DRIVE,
          null,
          tripCandidate);
      if (driveSessionManager.getActiveDrive() == null) {
        driveSessionManager.requestDriveState(4,
            DriveState.MAYBE_IN_DRIVE,
            null,
            tripCandidate);
      }
      if (driveSessionManager.getActiveDrive() != null) {
        driveSessionManager.getActiveDrive().setTriggerTimestamp(
            tripCandidate.getEvent().generatedAtTimestamp);
      }
    }
  }

  private static void recordActivity(Context context, RecognizedActivity recognizedActivity) {
    // Activities with a tilting confidence of exactly 100 are not stored as the last activity, so
    // they never become the previous activity for later detections.
    if (recognizedActivity.getTiltingConfidence() != 100) {
      PreferencesStore preferencesStore = PreferencesStore.getInstance(context);
      preferencesStore.setLastActivity(recognizedActivity);
    }
  }

  /**
   * There must be a network connection; then either an active device state or the trip policy
   * allowing auto trips is enough.
   */
  private static boolean isAutoTripAllowed(Context context) {
    if (!NetworkUtil.isConnected(context)) {
      return false;
    }
    return DeviceStateUtils.isActive(context) || TripPolicy.isAutoTripEnabled();
  }

  /**
   * Snapshot passed from buildDetection to handleDetection, possibly across threads. When
   * isCandidate is false, the other fields are null or false.
   */
  private final static class ActivityDetection {
    boolean isCandidate;
    String detectionSource;
    RecognizedActivity previousActivity;
    RecognizedActivity activity;
    boolean maybeStartTrip;
    boolean inDrive;

    ActivityDetection(boolean isCandidate,
                      RecognizedActivity previousActivity,
                      RecognizedActivity activity,
                      boolean maybeStartTrip,
                      boolean inDrive,
                      String detectionSource) {
      this.isCandidate = isCandidate;
      this.previousActivity = previousActivity;
      this.activity = activity;
      this.maybeStartTrip = maybeStartTrip;
      this.inDrive = inDrive;
      this.detectionSource = detectionSource;
    }
  }
}
