package us.zoom.sdk;

import java.util.Collections;
import java.util.List;

/** Stand-in for the Zoom Video SDK (not served here): a joined session and its users. */
public class ZoomVideoSDKSession {
    private final ZoomVideoSDKUser mySelf;

    ZoomVideoSDKSession(ZoomVideoSDKUser mySelf) {
        this.mySelf = mySelf;
    }

    public ZoomVideoSDKUser getMySelf() {
        return mySelf;
    }

    /** No remote side is reachable here, so no remote user is ever in the session. */
    public List<ZoomVideoSDKUser> getRemoteUsers() {
        return Collections.emptyList();
    }
}
