/*
 * Gives empty bodies to the eight delegate callbacks declared here, so each event they receive is
 * ignored and a subclass can override only the ones it needs.
 */
package us.zoom.internal;

import java.util.List;

import us.zoom.sdk.ZoomVideoSDKDelegate;
import us.zoom.sdk.ZoomVideoSDKNetworkStatus;
import us.zoom.sdk.ZoomVideoSDKSessionLeaveReason;
import us.zoom.sdk.ZoomVideoSDKShareAction;
import us.zoom.sdk.ZoomVideoSDKShareHelper;
import us.zoom.sdk.ZoomVideoSDKUser;
import us.zoom.sdk.ZoomVideoSDKUserHelper;
import us.zoom.sdk.ZoomVideoSDKVideoHelper;

/** Stand-in for the Zoom Video SDK (not served here): a delegate that ignores every callback. */
public class SimpleZoomVideoSDKDelegate implements ZoomVideoSDKDelegate {
    @Override
    public void onError(int errorCode) {
    }

    @Override
    public void onUserJoin(ZoomVideoSDKUserHelper userHelper, List<ZoomVideoSDKUser> userList) {
    }

    @Override
    public void onUserLeave(ZoomVideoSDKUserHelper userHelper, List<ZoomVideoSDKUser> userList) {
    }

    @Override
    public void onUserShareStatusChanged(ZoomVideoSDKShareHelper shareHelper,
                                         ZoomVideoSDKUser userInfo,
                                         ZoomVideoSDKShareAction shareAction) {
    }

    @Override
    public void onSessionJoin() {
    }

    @Override
    public void onSessionLeave(ZoomVideoSDKSessionLeaveReason reason) {
    }

    @Override
    public void onUserVideoStatusChanged(ZoomVideoSDKVideoHelper videoHelper,
                                         List<ZoomVideoSDKUser> userList) {
    }

    @Override
    public void onUserVideoNetworkStatusChanged(ZoomVideoSDKNetworkStatus status,
                                                ZoomVideoSDKUser user) {
    }
}
