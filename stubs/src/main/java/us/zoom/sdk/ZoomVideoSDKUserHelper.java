package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): handed to user callbacks. */
public class ZoomVideoSDKUserHelper {
}
