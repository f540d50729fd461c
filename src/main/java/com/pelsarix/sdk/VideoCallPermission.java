/*
 * Requests camera and microphone permissions through Dexter for a video call and reports one
 * outcome, granted or denied. check builds a request for the given permissions with a
 * multi-permission listener and an error listener, and both end in the caller's
 * VideoCallPermissionRequestResult. Along the way, the listener sends a tracking event when a
 * rationale is due and one result event for each requested camera or microphone permission.
 */
package com.pelsarix.sdk;

import android.Manifest;
import android.content.Context;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterBuilder;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.BaseMultiplePermissionsListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VideoCallPermission {
  public final DexterBuilder.Permission dexterBuilder;
  public final VideoCallPermissionRequestResult videoCallPermissionRequestResult;

  public VideoCallPermission(Context context, VideoCallPermissionRequestResult videoCallPermissionRequestResult) {
    this.dexterBuilder = Dexter.withContext(context);
    this.videoCallPermissionRequestResult = videoCallPermissionRequestResult;
  }

  /**
   * Each call creates fresh listeners bound to the permissions passed here, which the result
   * listener later walks for tracking.
   */
  public void check(String... permissions) {
    dexterBuilder.withPermissions(permissions)
        .withListener(new VideoCallPermissionListener(permissions, videoCallPermissionRequestResult))
        .withErrorListener(new VideoCallPermissionRequest(videoCallPermissionRequestResult))
        .check();
  }

  public interface VideoCallPermissionRequestResult {
    void onPermissionsGranted();

    void onPermissionsDenied();
  }

  public static final class VideoCallPermissionRequest implements PermissionRequestErrorListener {
    public final VideoCallPermissionRequestResult videoCallPermissionRequestResult;

    public VideoCallPermissionRequest(VideoCallPermissionRequestResult videoCallPermissionRequestResult) {
      this.videoCallPermissionRequestResult = videoCallPermissionRequestResult;
    }

    /**
     * Any Dexter error is reported as a denial, so the caller gets a denial rather than no answer.
     */
    @Override
    public void onError(DexterError error) {
      videoCallPermissionRequestResult.onPermissionsDenied();
    }
  }

  public static final class VideoCallPermissionListener extends BaseMultiplePermissionsListener {
    public final String[] permissions;
    public final VideoCallPermissionRequestResult videoCallPermissionRequestResult;

    public VideoCallPermissionListener(String[] permissions,
        VideoCallPermissionRequestResult videoCallPermissionRequestResult) {
      this.permissions = permissions;
      this.videoCallPermissionRequestResult = videoCallPermissionRequestResult;
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
      for (PermissionRequest permission : permissions) {
        Track.Builder trackEventBuilder;

        if (Manifest.permission.CAMERA.equalsIgnoreCase(permission.getName())) {
          trackEventBuilder = new Track.Builder(InternalTrackEvent.VIDEO_CALL_PERMISSIONS_REQUEST_CAMERA);
        } else if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permission.getName())) {
          trackEventBuilder = new Track.Builder(InternalTrackEvent.VIDEO_CALL_PERMISSIONS_REQUEST_MICROPHONE);
        } else {
          continue;
        }

        trackEventBuilder.track();
      }

      token.continuePermissionRequest();
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
      super.onPermissionsChecked(multiplePermissionsReport);

      // Both flags start true, so a requested permission missing from both lists counts as granted
      // in the tracking events; the granted pass runs after the denied pass, so it wins if a name
      // shows up in both.
      boolean cameraGranted = true;
      boolean microphoneGranted = true;

      for (PermissionDeniedResponse permissionDeniedResponse : multiplePermissionsReport.getDeniedPermissionResponses()) {
        if (Manifest.permission.CAMERA.equalsIgnoreCase(permissionDeniedResponse.getPermissionName())) {
          cameraGranted = false;
        } else if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permissionDeniedResponse.getPermissionName())) {
          microphoneGranted = false;
        }
      }

      for (PermissionGrantedResponse permissionGrantedResponse : multiplePermissionsReport.getGrantedPermissionResponses()) {
        if (Manifest.permission.CAMERA.equalsIgnoreCase(permissionGrantedResponse.getPermissionName())) {
          cameraGranted = true;
        } else if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permissionGrantedResponse.getPermissionName())) {
          microphoneGranted = true;
        }
      }

      // Example: a request for CAMERA and RECORD_AUDIO with the microphone denied sends a camera
      // result with granted true and a microphone result with granted false, then
      // onPermissionsDenied is called. Only permissions passed to check are tracked.
      for (String permission : permissions) {
        if (Manifest.permission.CAMERA.equalsIgnoreCase(permission)) {
          // Copied into effectively final locals because the double-brace HashMap is an anonymous
          // class, which can capture only such variables.
          boolean finalGrantedCamera = cameraGranted;

          Map<String, Object> eventParams = new HashMap<String, Object>() {{
            put("granted", finalGrantedCamera);
          }};

          new Track.Builder(InternalTrackEvent.VIDEO_CALL_PERMISSIONS_REQUEST_CAMERA_RESULT)
              .addParam(eventParams).track();
        }

        if (Manifest.permission.RECORD_AUDIO.equalsIgnoreCase(permission)) {
          boolean finalGrantedMicrophone = microphoneGranted;

          Map<String, Object> eventParams = new HashMap<String, Object>() {{
            put("granted", finalGrantedMicrophone);
          }};

          new Track.Builder(InternalTrackEvent.VIDEO_CALL_PERMISSIONS_REQUEST_MICROPHONE_RESULT)
              .addParam(eventParams).track();
        }
      }

      // The outcome comes from Dexter's report, not from the flags above, so any other denied
      // permission also ends in denial.
      if (multiplePermissionsReport.areAllPermissionsGranted()) {
        videoCallPermissionRequestResult.onPermissionsGranted();
      } else {
        videoCallPermissionRequestResult.onPermissionsDenied();
      }
    }
  }
}
