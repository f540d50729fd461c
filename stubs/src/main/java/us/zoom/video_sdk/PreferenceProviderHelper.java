package us.zoom.video_sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Zoom SDK's preference provider helper (Zoom SDK internals, not served here):
 * where the SDK hands each read and write to its preference provider, this keeps them in the
 * SharedPreferences file of that name (mode 0, Context.MODE_PRIVATE), the same file the direct path
 * uses; writes and removals are committed at once and return the commit outcome.
 */
public class PreferenceProviderHelper {

    private static SharedPreferences prefs(Context context, String spName) {
        return context.getSharedPreferences(spName, 0);
    }

    public static boolean putString(Context context, String spName, String key, String value) {
        return prefs(context, spName).edit().putString(key, value).commit();
    }

    public static boolean putInt(Context context, String spName, String key, int value) {
        return prefs(context, spName).edit().putInt(key, value).commit();
    }

    public static boolean putLong(Context context, String spName, String key, long value) {
        return prefs(context, spName).edit().putLong(key, value).commit();
    }

    public static boolean putBoolean(Context context, String spName, String key, boolean value) {
        return prefs(context, spName).edit().putBoolean(key, value).commit();
    }

    public static boolean putFloat(Context context, String spName, String key, float value) {
        return prefs(context, spName).edit().putFloat(key, value).commit();
    }

    public static String getString(Context context, String spName, String key, String defValue) {
        return prefs(context, spName).getString(key, defValue);
    }

    public static int getInt(Context context, String spName, String key, int defValue) {
        return prefs(context, spName).getInt(key, defValue);
    }

    public static long getLong(Context context, String spName, String key, long defValue) {
        return prefs(context, spName).getLong(key, defValue);
    }

    public static boolean getBoolean(Context context, String spName, String key, boolean defValue) {
        return prefs(context, spName).getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String spName, String key, float defValue) {
        return prefs(context, spName).getFloat(key, defValue);
    }

    public static boolean remove(Context context, String spName, String key) {
        return prefs(context, spName).edit().remove(key).commit();
    }
}
