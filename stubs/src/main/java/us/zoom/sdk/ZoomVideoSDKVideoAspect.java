package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): how video fills its view. */
public enum ZoomVideoSDKVideoAspect {
    ZoomVideoSDKVideoAspect_Original,
    ZoomVideoSDKVideoAspect_PanAndScan
}
