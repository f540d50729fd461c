package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): video network quality; never reported here. */
public enum ZoomVideoSDKNetworkStatus {
}
