package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): what a session is joined with. */
public class ZoomVideoSDKSessionContext {
    public String token;
    public String sessionName;
    public String userName;
}
