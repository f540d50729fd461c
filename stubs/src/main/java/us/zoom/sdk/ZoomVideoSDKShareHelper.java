package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): handed to share callbacks. */
public class ZoomVideoSDKShareHelper {
}
