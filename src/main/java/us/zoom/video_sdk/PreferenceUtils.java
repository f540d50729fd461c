/*
 * Gives each preference operation two storage paths, chosen per call by useProvider. True
 * delegates to PreferenceProviderHelper. False reads the SharedPreferences file named spName in
 * mode 0 (private) directly and writes through the commit methods of SharedPreferencesUtils. Every
 * local write uses commit rather than apply, so the boolean a put or remove returns tells whether
 * the value was written before the call returned. The shorter overloads getFloat2, getInt2,
 * getLong2, getString2 and getBoolean3 fill in a fixed default (-1, null or false) and forward to
 * the overload that takes one.
 */
package us.zoom.video_sdk;

import android.content.Context;

/**
 * Reads and writes preferences either through the preference provider or directly
 * through SharedPreferences.
 */

public class PreferenceUtils {

    public static final int NO_FLAGS = 0;

    public static final String DEFAULT_SP_NAME = "PREFERENCE_PROVIDER_DEFAULT_SP_NAME";
    public static final String FOLDABLE_DEVICE_INFO_SP_NAME = "PREFERENCE_PROVIDER_FOLDABLE_DEVICE_INFO";

    public static final String KEY_IS_FOLDABLE = "KEY_IS_FOLDABLE";
    public static final String KEY_FOLD_STATE = "KEY_FOLD_STATE";
    public static final String KEY_SMALLEST_WIDTH = "KEY_SMALLEST_WIDTH";
    public static final String KEY_IS_COMPLETELY_FOLDED = "KEY_IS_COMPLETELY_FOLDED";

    public static final String CONNECTION_SERVICE = "CONNECTION_SERVICE";
    public static final String CONNECTION_SERVICE_OP_FLAG = "CONNECTION_SERVICE_OP_FLAG";
    public static final String MEETING_AUDIO_MUTE_TONE = "MEETING_AUDIO_MUTE_TONE";

    public static final String MEETING_AUDIO_MUTE_TONE_ENABLED = "MEETING_AUDIO_MUTE_TONE_ENABLED";
    public static final int LIMIT_100 = 100;
    public static final int LIMIT_101 = 101;

    /**
     * Writes one string; the local path commits synchronously, so calling it on the main thread
     * blocks until the file is written.
     */
    public static boolean putString(
            Context context, String spName, String key, String value, boolean useProvider) {
        if (useProvider)
            return PreferenceProviderHelper.putString(context, spName, key, value);
        else
            return SharedPreferencesUtils.commitString(context, spName, key, value);
    }

    public static boolean putInt(Context context, String spName, String key, int value, boolean useProvider) {
        if (useProvider)
            return PreferenceProviderHelper.putInt(context, spName, key, value);
        else
            return SharedPreferencesUtils.commitInt(context, spName, key, value);
    }

    public static boolean putLong(Context context, String spName, String key, long value, boolean useProvider) {
        if (useProvider)
            return PreferenceProviderHelper.putLong(context, spName, key, value);
        else
            return SharedPreferencesUtils.commitLong(context, spName, key, value);
    }

    /**
     * Returns defValue when the key is absent; in the local path a key stored under another type
     * makes the read throw ClassCastException.
     */
    public static long getLong3(Context context, String spName, String key, long defValue, boolean useProvider) {
        if (useProvider)
            return PreferenceProviderHelper.getLong(context, spName, key, defValue);
        else
            return context.getSharedPreferences(spName, 0).getLong(key, defValue);
    }

    /**
     * Passes -1 as the default, so a missing key reads as -1.0f, the same as a stored -1.0f.
     */
    public static float getFloat2(Context context, String spName, String key, boolean useProvider) {
        return getFloat3(context, spName, key, -1, useProvider);
    }

    public static boolean putBoolean(Context context, String spName, String key, boolean value, boolean useProvider) {
        if (useProvider)
            return PreferenceProviderHelper.putBoolean(context, spName, key, value);
        else
            return SharedPreferencesUtils.commitBoolean(context, spName, key, value);
    }

    public static float getFloat3(Context context, String spName, String key, float defValue, boolean useProvider) {
        if (useProvider)
            return PreferenceProviderHelper.getFloat(context, spName, key, defValue);
        else
            return context.getSharedPreferences(spName, 0).getFloat(key, defValue);
    }

    /**
     * Uses false as the default, so a missing key and a stored false give the same result.
     */
    public static boolean getBoolean3(Context context, String spName, String key, boolean useProvider) {
        return getBoolean2(context, spName, key, false, useProvider);
    }

    public static boolean getBoolean2(Context context, String spName, String key, boolean defValue, boolean useProvider) {
        if (useProvider)
            return PreferenceProviderHelper.getBoolean(context, spName, key, defValue);
        else
            return context.getSharedPreferences(spName, 0).getBoolean(key, defValue);
    }

    /**
     * Example: with no KEY_FOLD_STATE entry in the local file, getInt2(context,
     * FOLDABLE_DEVICE_INFO_SP_NAME, KEY_FOLD_STATE, false) returns -1, which cannot be told apart
     * from a stored -1.
     */
    public static int getInt2(Context context, String spName, String key, boolean useProvider) {
        return getInt3(context, spName, key, -1, useProvider);
    }

    public static int getInt3(Context context, String spName, String key, int defValue, boolean useProvider) {
        if (useProvider)
            return PreferenceProviderHelper.getInt(context, spName, key, defValue);
        else
            return context.getSharedPreferences(spName, 0).getInt(key, defValue);
    }

    /**
     * Passes -1 as the default, so a missing key reads as -1L.
     */
    public static long getLong2(Context context, String spName, String key, boolean useProvider) {
        return getLong3(context, spName, key, -1, useProvider);
    }

    /**
     * Passes null as the default, so callers must handle a null result when the key is missing.
     */
    public static String getString2(Context context, String spName, String key, boolean useProvider) {
        return getString3(context, spName, key, null, useProvider);
    }

    public static String getString3(Context context, String spName, String key, String defValue, boolean useProvider) {
        if (useProvider)
            return PreferenceProviderHelper.getString(context, spName, key, defValue);
        else
            return context.getSharedPreferences(spName, 0).getString(key, defValue);
    }

    /**
     * Deletes the key through the chosen path; in the local path the result reports whether the
     * commit succeeded, not whether the key existed.
     */
    public static boolean remove(Context context, String spName, String key, boolean useProvider) {
        if (useProvider)
            return PreferenceProviderHelper.remove(context, spName, key);
        else
            return SharedPreferencesUtils.commitRemove(context, spName, key);
    }

    public static boolean putFloat(Context context, String spName, String key, float value, boolean useProvider) {
        if (useProvider)
            return PreferenceProviderHelper.putFloat(context, spName, key, value);
        else
            return SharedPreferencesUtils.commitFloat(context, spName, key, value);
    }
}
