package us.zoom.sdk;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Zoom Video SDK (not served here): a user in a session. */
public class ZoomVideoSDKUser {
    private final String userName;
    private final ZoomVideoSDKVideoCanvas videoCanvas =
            new ZoomVideoSDKVideoCanvas(new ZoomVideoSDKVideoStatus());
    private final ZoomVideoSDKAudioStatus audioStatus = new ZoomVideoSDKAudioStatus();

    ZoomVideoSDKUser(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public ZoomVideoSDKVideoCanvas getVideoCanvas() {
        return videoCanvas;
    }

    public ZoomVideoSDKAudioStatus getAudioStatus() {
        return audioStatus;
    }

    /** The user's screen shares; nobody shares here. */
    public List<ZoomVideoSDKShareAction> getShareActionList() {
        return Collections.emptyList();
    }
}
