package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): whether a user's video is on. */
public class ZoomVideoSDKVideoStatus {
    boolean on;

    public boolean isOn() {
        return on;
    }
}
