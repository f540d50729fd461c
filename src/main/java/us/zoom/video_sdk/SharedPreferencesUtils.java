/*
 * Wraps single reads and writes on a named SharedPreferences file opened with mode 0 (private).
 * Each value type has a commit writer, which writes synchronously and returns whether the write
 * succeeded. It also has a put writer, which uses apply to update memory at once and writes to
 * disk in the background with no result. Readers either take a default from the caller or fix one
 * (-1 for numbers, null for strings, false in getBoolean5). Every writer opens its own editor for
 * one key, so several values are written together only through the editor that edit2 returns.
 */
package us.zoom.video_sdk;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * utils for SharedPreferences
 */
public class SharedPreferencesUtils {

    /**
     * Returns defValue when the key is absent; a value stored under another type makes the read
     * throw ClassCastException.
     */
    public static String getString5(@NonNull Context context, String spName, String key, String defValue) {
        return context.getSharedPreferences(spName, 0).getString(key, defValue);
    }

    /**
     * Blocks until the file is written, which is what lets PreferenceUtils return a meaningful
     * result for local writes.
     */
    public static boolean commitString(@NonNull Context context, String spName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Returns before the disk write finishes, though a later read in the same process already sees
     * the new value.
     */
    public static void putString(@NonNull Context context, String spName, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static int getInt5(@NonNull Context context, String spName, String key, int defValue) {
        return context.getSharedPreferences(spName, 0).getInt(key, defValue);
    }

    public static long getLong5(@NonNull Context context, String spName, String key, long defValue) {
        return context.getSharedPreferences(spName, 0).getLong(key, defValue);
    }

    public static boolean commitInt(@NonNull Context context, String spName, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public static void putInt(@NonNull Context context, String spName, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Returns an editor that saves nothing until the caller calls commit or apply on it; putting
     * two keys on it and applying once stores both in one write.
     */
    public static SharedPreferences.Editor edit2(@NonNull Context context, String spName) {
        return context.getSharedPreferences(spName, 0).edit();
    }

    public static float getFloat5(@NonNull Context context, String spName, String key, float defValue) {
        return context.getSharedPreferences(spName, 0).getFloat(key, defValue);
    }

    public static boolean commitLong(@NonNull Context context, String spName, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * A missing key reads as -1, the same as a stored -1.
     */
    public static int getInt4(@NonNull Context context, String spName, String key) {
        return context.getSharedPreferences(spName, 0).getInt(key, -1);
    }

    /**
     * Uses false as the default, so a missing flag cannot be told apart from one set to false.
     */
    public static boolean getBoolean5(@NonNull Context context, String spName, String key) {
        return context.getSharedPreferences(spName, 0).getBoolean(key, false);
    }

    public static void putLong(@NonNull Context context, String spName, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static boolean getBoolean4(@NonNull Context context, String spName, String key, boolean defValue) {
        return context.getSharedPreferences(spName, 0).getBoolean(key, defValue);
    }

    public static boolean commitFloat(@NonNull Context context, String spName, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public static void putFloat(@NonNull Context context, String spName, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    public static float getFloat4(@NonNull Context context, String spName, String key) {
        // A missing key reads as -1.0f.
        return context.getSharedPreferences(spName, 0).getFloat(key, -1);
    }

    public static boolean commitBoolean(@NonNull Context context, String spName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public static void putBoolean(@NonNull Context context, String spName, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static long getLong4(@NonNull Context context, String spName, String key) {
        return context.getSharedPreferences(spName, 0).getLong(key, -1);
    }

    /**
     * Returns null for a missing key, so callers must check the result before using it.
     */
    public static String getString4(@NonNull Context context, String spName, String key) {
        return context.getSharedPreferences(spName, 0).getString(key, null);
    }

    /**
     * Commits the removal; the result reports whether the write succeeded, not whether the key
     * existed.
     */
    public static boolean commitRemove(@NonNull Context context, String spName, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * Removes the key through apply, so the call returns before the removal reaches disk.
     */
    public static void removeKey(@NonNull Context context, String spName, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(spName, 0).edit();
        editor.remove(key);
        editor.apply();
    }
}
