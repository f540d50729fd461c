/*
 * Declares eight callbacks; the SDK's delegate has many more, such as chat notifications.
 */
package us.zoom.sdk;

import java.util.List;

/** Stand-in for the Zoom Video SDK (not served here): the SDK's callbacks to the app. */
public interface ZoomVideoSDKDelegate {
    void onError(int errorCode);

    void onUserJoin(ZoomVideoSDKUserHelper userHelper, List<ZoomVideoSDKUser> userList);

    void onUserLeave(ZoomVideoSDKUserHelper userHelper, List<ZoomVideoSDKUser> userList);

    void onUserShareStatusChanged(ZoomVideoSDKShareHelper shareHelper, ZoomVideoSDKUser userInfo,
                                  ZoomVideoSDKShareAction shareAction);

    void onSessionJoin();

    void onSessionLeave(ZoomVideoSDKSessionLeaveReason reason);

    void onUserVideoStatusChanged(ZoomVideoSDKVideoHelper videoHelper,
                                  List<ZoomVideoSDKUser> userList);

    void onUserVideoNetworkStatusChanged(ZoomVideoSDKNetworkStatus status, ZoomVideoSDKUser user);
}
