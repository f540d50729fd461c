package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): resolution of subscribed video. */
public enum ZoomVideoSDKVideoResolution {
    ZoomVideoSDKResolution_Auto
}
