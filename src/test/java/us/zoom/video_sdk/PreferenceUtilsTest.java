/*
 * Writes an int, long, float, boolean and string into one preferences file through
 * PreferenceUtils, flipping the last boolean argument between the write and read of each key. It
 * checks that each value comes back unchanged and that removed keys read as false and null.
 */
package us.zoom.video_sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {
  /**
   * Every key goes to the foldable-device file; KEY_RATIO is a plain string key, not a constant.
   */
  private static final String SP = PreferenceUtils.FOLDABLE_DEVICE_INFO_SP_NAME;

  @Test
  public void storesEachTypeAndReadsItBackThroughEitherPath() {
    Context c = ApplicationProvider.getApplicationContext();
    // written through one path, read through the other: both reach the same file and key
    assertTrue(PreferenceUtils.putBoolean(c, SP, PreferenceUtils.KEY_IS_FOLDABLE, true, true));
    assertTrue(PreferenceUtils.putInt(c, SP, PreferenceUtils.KEY_FOLD_STATE, 2, false));
    assertTrue(PreferenceUtils.putLong(c, SP, PreferenceUtils.KEY_SMALLEST_WIDTH, 600L, true));
    assertTrue(PreferenceUtils.putFloat(c, SP, "KEY_RATIO", 1.5f, false));
    assertTrue(PreferenceUtils.putString(c, SP, PreferenceUtils.CONNECTION_SERVICE, "tel", true));
    assertTrue(PreferenceUtils.getBoolean3(c, SP, PreferenceUtils.KEY_IS_FOLDABLE, false));
    assertEquals(2, PreferenceUtils.getInt2(c, SP, PreferenceUtils.KEY_FOLD_STATE, true));
    assertEquals(600L, PreferenceUtils.getLong2(c, SP, PreferenceUtils.KEY_SMALLEST_WIDTH, false));
    // 1.5 is exact in binary, so zero tolerance holds.
    assertEquals(1.5f, PreferenceUtils.getFloat2(c, SP, "KEY_RATIO", true), 0f);
    assertEquals("tel", PreferenceUtils.getString2(c, SP, PreferenceUtils.CONNECTION_SERVICE, false));

    // Removal also uses both paths, one for each key.
    assertTrue(PreferenceUtils.remove(c, SP, PreferenceUtils.KEY_IS_FOLDABLE, true));
    assertTrue(PreferenceUtils.remove(c, SP, PreferenceUtils.CONNECTION_SERVICE, false));
    // The removed boolean reads as false and the removed string as null.
    assertFalse(PreferenceUtils.getBoolean3(c, SP, PreferenceUtils.KEY_IS_FOLDABLE, false));
    assertNull(PreferenceUtils.getString2(c, SP, PreferenceUtils.CONNECTION_SERVICE, true));
  }
}
