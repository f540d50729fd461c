package us.zoom.sdk;

/** Stand-in for the Zoom Video SDK (not served here): a user's audio connection and mute. */
public class ZoomVideoSDKAudioStatus {
    public enum ZoomVideoSDKAudioType {
        ZoomVideoSDKAudioType_VOIP,
        ZoomVideoSDKAudioType_None
    }

    ZoomVideoSDKAudioType audioType = ZoomVideoSDKAudioType.ZoomVideoSDKAudioType_None;
    boolean muted;

    public boolean isMuted() {
        return muted;
    }

    public ZoomVideoSDKAudioType getAudioType() {
        return audioType;
    }
}
