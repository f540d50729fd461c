/*
 * Checks that GallevoConfiguration and GallevoDriverAttributes come back equal after toJson and
 * their JSON constructors. A missing region falls back to US and a missing bluetooth flag to
 * false. Driver attributes hold at most four custom keys, cutting keys to 64 characters and values
 * to 1024.
 */
package com.gallevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GallevoConfigurationTest {
  private static String repeat(char c, int n) {
    // A new char array is filled with '\0', so replacing that character gives n copies of c.
    return new String(new char[n]).replace('\0', c);
  }

  @Test
  public void configurationSurvivesItsJsonRoundTrip() throws Exception {
    GallevoDriverAttributes attributes = new GallevoDriverAttributes();
    attributes.setAlias("alias");
    attributes.setServiceLevel(GallevoDriverAttributes.ServiceLevel.LEVEL_1);
    attributes.setCustomAttribute("fleet", "north");
    GallevoConfiguration configuration =
        new GallevoConfiguration("key", "driver-7", GallevoDriveDetectionMode.INSURANCE);
    configuration.setDriverAttributes(attributes);
    configuration.setEnabledBluetoothDriveStart(true);

    // Goes through the JSON text rather than the object alone, so parsing is exercised too.
    GallevoConfiguration read = new GallevoConfiguration(new JSONObject(configuration.toJson().toString()));

    assertEquals(configuration, read);
    assertEquals(GallevoDriverAttributes.ServiceLevel.LEVEL_1, read.getDriverAttributes().getServiceLevel());
    assertEquals("north", read.getDriverAttributes().getCustomAttribute("fleet"));

    // Region and flags are optional in the JSON.
    JSONObject json = configuration.toJson();
    json.remove("region");
    json.remove("enabledBluetoothDriveStart");
    GallevoConfiguration defaults = new GallevoConfiguration(json);
    assertEquals(GallevoRegion.US, defaults.getRegion());
    assertFalse(defaults.getEnabledBluetoothDriveStart());
  }

  @Test
  public void driverAttributesKeepAtMostFourCustomKeysAndCutLongOnes() throws Exception {
    GallevoDriverAttributes attributes = new GallevoDriverAttributes();
    // 70 characters, 6 more than the 64 kept; the 1100-character value below is cut to 1024.
    String longKey = repeat('k', 70);
    attributes.setCustomAttribute(longKey, repeat('v', 1100));
    attributes.setCustomAttribute("b", "1");
    attributes.setCustomAttribute("c", "1");
    attributes.setCustomAttribute("d", "1");

    // The long key, b, c and d already make four keys, so a fifth distinct key throws.
    assertThrows(IllegalStateException.class, () -> attributes.setCustomAttribute("e", "1"));
    // Replacing the value of an existing key is still allowed at the limit.
    attributes.setCustomAttribute("d", "2");
    assertEquals("2", attributes.getCustomAttribute("d"));
    // The long key was stored under its first 64 characters.
    assertEquals(1024, attributes.getCustomAttribute(longKey.substring(0, 64)).length());

    // The count of custom keys travels with the JSON, so the limit still holds after reading.
    GallevoDriverAttributes read = new GallevoDriverAttributes(attributes.toJson());
    assertEquals(attributes, read);
    assertThrows(IllegalStateException.class, () -> read.setCustomAttribute("e", "1"));
  }
}
