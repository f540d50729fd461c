package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): initialization parameters. */
public class ZoomVideoSDKInitParams {
    public String domain;
}
