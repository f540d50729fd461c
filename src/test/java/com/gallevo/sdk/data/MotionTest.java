/*
 * asMapForUpload multiplies sensor values by 1,000,000 into integers, so 9.81 becomes 9810000 and
 * -0.5 becomes -500000. It keeps the proximity flag and the timestamp unchanged and leaves out
 * quaternion components.
 */
package com.gallevo.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;
import org.junit.Test;

public class MotionTest {
  @Test
  public void uploadScalesSensorValuesAndLeavesOutQuaternions() {
    Motion motion = new Motion.Builder()
        .setAccelerationX(9.81)
        .setGyroscopeZ(-0.5)
        .setQuaternionW(1.0)
        .setProximity(true)
        .setTimestamp(1234L)
        .build();

    Map<String, Object> map = motion.asMapForUpload();

    assertEquals(9810000, map.get("accelerationX"));
    assertEquals(-500000, map.get("gyroscopeZ"));
    assertEquals(true, map.get("proximity"));
    assertEquals(1234L, map.get("timestamp"));
    assertFalse(map.containsKey("quaternionW"));
  }
}
