package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): why a session was left. */
public enum ZoomVideoSDKSessionLeaveReason {
    ZoomVideoSDKSessionLeaveReason_BySelf
}
