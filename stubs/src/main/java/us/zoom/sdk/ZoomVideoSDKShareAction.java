package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): one screen share of a user. */
public class ZoomVideoSDKShareAction {
    private final ZoomVideoSDKShareStatus shareStatus;
    private final ZoomVideoSDKVideoCanvas shareCanvas;

    ZoomVideoSDKShareAction(ZoomVideoSDKShareStatus shareStatus, ZoomVideoSDKVideoCanvas shareCanvas) {
        this.shareStatus = shareStatus;
        this.shareCanvas = shareCanvas;
    }

    public ZoomVideoSDKShareStatus getShareStatus() {
        return shareStatus;
    }

    public ZoomVideoSDKVideoCanvas getShareCanvas() {
        return shareCanvas;
    }
}
