package us.zoom.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Zoom Video SDK (not served here): one local session with no remote side.
 * initialize, join, leave and the local user's video and audio keep their state here, and the
 * SDK's callbacks (session joined and left, video status changed) reach the listeners on the main
 * thread, as the SDK delivers them.
 */
public class ZoomVideoSDK {
    /** Result code of a call that succeeded. */
    static final int ERRORS_SUCCESS = 0;
    /** Result code of a call made in the wrong state or with missing parameters. */
    static final int ERRORS_WRONG_USAGE = 1;

    private static final ZoomVideoSDK INSTANCE = new ZoomVideoSDK();

    private final List<ZoomVideoSDKDelegate> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ZoomVideoSDKVideoHelper videoHelper = new ZoomVideoSDKVideoHelper(this);
    private final ZoomVideoSDKAudioHelper audioHelper = new ZoomVideoSDKAudioHelper(this);
    private Context context;
    private ZoomVideoSDKSession session;

    public static ZoomVideoSDK getInstance() {
        return INSTANCE;
    }

    public int initialize(Context context, ZoomVideoSDKInitParams params) {
        if (context == null || params == null || TextUtils.isEmpty(params.domain)) {
            return ERRORS_WRONG_USAGE;
        }
        this.context = context.getApplicationContext();
        return ERRORS_SUCCESS;
    }

    public void addListener(ZoomVideoSDKDelegate listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ZoomVideoSDKDelegate listener) {
        listeners.remove(listener);
    }

    /** The joined session, or null when the SDK is not initialized, the context lacks a token,
     * session name or user name, or a session is already running. */
    public ZoomVideoSDKSession joinSession(ZoomVideoSDKSessionContext sessionContext) {
        if (context == null || session != null || sessionContext == null
                || TextUtils.isEmpty(sessionContext.token)
                || TextUtils.isEmpty(sessionContext.sessionName)
                || TextUtils.isEmpty(sessionContext.userName)) {
            return null;
        }
        session = new ZoomVideoSDKSession(new ZoomVideoSDKUser(sessionContext.userName));
        post(ZoomVideoSDKDelegate::onSessionJoin);
        return session;
    }

    public int leaveSession(boolean end) {
        if (session == null) {
            return ERRORS_WRONG_USAGE;
        }
        session = null;
        post(listener -> listener.onSessionLeave(
                ZoomVideoSDKSessionLeaveReason.ZoomVideoSDKSessionLeaveReason_BySelf));
        return ERRORS_SUCCESS;
    }

    public boolean isInSession() {
        return session != null;
    }

    /** The running session, or null outside one. */
    public ZoomVideoSDKSession getSession() {
        return session;
    }

    public ZoomVideoSDKVideoHelper getVideoHelper() {
        return videoHelper;
    }

    public ZoomVideoSDKAudioHelper getAudioHelper() {
        return audioHelper;
    }

    /** Releases the SDK: the session ends without callbacks and initialize is needed again. */
    public int cleanup() {
        session = null;
        context = null;
        listeners.clear();
        return ERRORS_SUCCESS;
    }

    Context context() {
        return context;
    }

    interface Callback {
        void call(ZoomVideoSDKDelegate listener);
    }

    /** Delivers a callback on the main thread to the listeners registered by then. */
    void post(Callback callback) {
        mainHandler.post(() -> {
            for (ZoomVideoSDKDelegate listener : listeners) {
                callback.call(listener);
            }
        });
    }
}
