/*
 * Passes mock drive info to the active DriveSessionManager, and only works when that manager is a
 * MockDriveSession.
 */
package com.gallevo.sdk.utilities;

import com.gallevo.sdk.DriveInfo;
import com.gallevo.sdk.drive.DriveSessionManager;
import com.gallevo.sdk.drive.MockDriveSession;

/**
 * Test-only helper used by GallevoSDK-testing to inject mock drive info.
 */
public class TestingLibraryUtility {
  public static void setMockDriveInfo(DriveInfo driveInfo, double timeToEventSeconds) {
    DriveSessionManager driveSessionManager = DriveSessionManager.getInstance();
    // Any other session type fails with an AssertionError instead of ignoring the call.
    if (driveSessionManager instanceof MockDriveSession) {
      ((MockDriveSession)driveSessionManager).setMockDriveInfo(driveInfo, timeToEventSeconds);
    }
    else {
      throw new AssertionError("Mock mode disabled, can only be called by " +
          "GallevoSDK-testing.");
    }
  }
}
