package us.zoom.sdk;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import java.util.Collections;

/** Stand-in for the Zoom Video SDK (not served here): the local user's camera video. */
public class ZoomVideoSDKVideoHelper {
    private final ZoomVideoSDK sdk;
    private int cameraIndex;
    private int rotation;

    ZoomVideoSDKVideoHelper(ZoomVideoSDK sdk) {
        this.sdk = sdk;
    }

    /** The device's cameras, as its camera service lists them. */
    public int getNumberOfCameras() {
        Context context = sdk.context();
        if (context == null) {
            return 0;
        }
        try {
            CameraManager cameraManager = context.getSystemService(CameraManager.class);
            return cameraManager == null ? 0 : cameraManager.getCameraIdList().length;
        } catch (CameraAccessException e) {
            return 0;
        }
    }

    public boolean rotateMyVideo(int rotation) {
        if (!sdk.isInSession()) {
            return false;
        }
        // Only stored; no video turns, unlike the SDK.
        this.rotation = rotation;
        return true;
    }

    /** Moves to the next camera; false when there is no other one. */
    public boolean switchCamera() {
        int cameras = getNumberOfCameras();
        if (!sdk.isInSession() || cameras < 2) {
            return false;
        }
        // Only the index moves; the SDK switches the actual camera.
        cameraIndex = (cameraIndex + 1) % cameras;
        return true;
    }

    public int startVideo() {
        return setVideo(true);
    }

    public int stopVideo() {
        return setVideo(false);
    }

    private int setVideo(boolean on) {
        ZoomVideoSDKSession session = sdk.getSession();
        if (session == null) {
            return ZoomVideoSDK.ERRORS_WRONG_USAGE;
        }
        ZoomVideoSDKUser mySelf = session.getMySelf();
        // Only a flag here; the SDK also starts or stops the camera.
        mySelf.getVideoCanvas().getVideoStatus().on = on;
        sdk.post(listener ->
                listener.onUserVideoStatusChanged(this, Collections.singletonList(mySelf)));
        return ZoomVideoSDK.ERRORS_SUCCESS;
    }
}
