package us.zoom.sdk;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the Zoom Video SDK (not served here): a video source and the views showing it. */
public class ZoomVideoSDKVideoCanvas {
    private final ZoomVideoSDKVideoStatus videoStatus;
    private final Set<ZoomVideoSDKVideoView> views = new HashSet<>();

    ZoomVideoSDKVideoCanvas(ZoomVideoSDKVideoStatus videoStatus) {
        this.videoStatus = videoStatus;
    }

    public ZoomVideoSDKVideoStatus getVideoStatus() {
        return videoStatus;
    }

    public int subscribe(ZoomVideoSDKVideoView view, ZoomVideoSDKVideoAspect aspect,
                         ZoomVideoSDKVideoResolution resolution) {
        if (view == null || aspect == null || resolution == null) {
            return ZoomVideoSDK.ERRORS_WRONG_USAGE;
        }
        // Only records the view; the SDK renders the video into it, which this stub never does.
        views.add(view);
        return ZoomVideoSDK.ERRORS_SUCCESS;
    }

    public int unSubscribe(ZoomVideoSDKVideoView view) {
        return views.remove(view) ? ZoomVideoSDK.ERRORS_SUCCESS : ZoomVideoSDK.ERRORS_WRONG_USAGE;
    }
}
