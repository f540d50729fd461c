package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): the local user's audio. */
public class ZoomVideoSDKAudioHelper {
    private final ZoomVideoSDK sdk;

    ZoomVideoSDKAudioHelper(ZoomVideoSDK sdk) {
        this.sdk = sdk;
    }

    /** Connects the local user's audio over VoIP. */
    public int startAudio() {
        ZoomVideoSDKSession session = sdk.getSession();
        if (session == null) {
            return ZoomVideoSDK.ERRORS_WRONG_USAGE;
        }
        session.getMySelf().getAudioStatus().audioType =
                ZoomVideoSDKAudioStatus.ZoomVideoSDKAudioType.ZoomVideoSDKAudioType_VOIP;
        return ZoomVideoSDK.ERRORS_SUCCESS;
    }

    public int muteAudio(ZoomVideoSDKUser user) {
        return setMuted(user, true);
    }

    public int unMuteAudio(ZoomVideoSDKUser user) {
        return setMuted(user, false);
    }

    /** Only a user whose audio is connected can be muted or unmuted. */
    private int setMuted(ZoomVideoSDKUser user, boolean muted) {
        if (!sdk.isInSession() || user == null || user.getAudioStatus().getAudioType()
                == ZoomVideoSDKAudioStatus.ZoomVideoSDKAudioType.ZoomVideoSDKAudioType_None) {
            return ZoomVideoSDK.ERRORS_WRONG_USAGE;
        }
        user.getAudioStatus().muted = muted;
        return ZoomVideoSDK.ERRORS_SUCCESS;
    }
}
