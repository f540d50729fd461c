/*
 * Writes an ActiveDriveInfo with every field except insurancePeriod into a Parcel and reads it
 * back through CREATOR. Equality and a null insurancePeriod show that an absent period survives
 * the round trip.
 */
package com.gallevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActiveDriveInfoTest {
  @Test
  public void activeDriveSurvivesAParcelWithoutInsurancePeriod() {
    ActiveDriveInfo info = new ActiveDriveInfo();
    info.driveId = "drive-1";
    info.startTimeMillis = 1_700_000_000_000L;
    info.currentSpeed = 13.5;
    info.distanceMeters = 420.0;
    info.currentLocation = new LocationPoint();
    info.trackingId = "tracking";
    info.sessionId = "session";

    Parcel parcel = Parcel.obtain();
    info.writeToParcel(parcel, 0);
    // Reading must start at the position where writing began.
    parcel.setDataPosition(0);
    ActiveDriveInfo read = ActiveDriveInfo.CREATOR.createFromParcel(parcel);
    parcel.recycle();

    assertEquals(info, read);
    assertNull(read.insurancePeriod);
  }
}
