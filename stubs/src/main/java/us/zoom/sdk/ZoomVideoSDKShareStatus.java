package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): state of a screen share. */
public enum ZoomVideoSDKShareStatus {
    ZoomVideoSDKShareStatus_Start,
    ZoomVideoSDKShareStatus_Stop
}
