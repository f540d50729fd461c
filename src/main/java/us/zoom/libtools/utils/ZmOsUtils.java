package us.zoom.libtools.utils;

import android.os.Build;

/** Android version checks. */
public class ZmOsUtils {
    public static boolean isAtLeastM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
