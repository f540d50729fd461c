/*
 * Static helpers over android.util.Log that put the calling method's name before each message; log
 * and info both write at info level.
 */
package com.gallevo.sdk.utilities;

import android.util.Log;

import java.util.Locale;

/** The SDK's log: each line names the method it comes from; the message is a format string. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String method, String format, Object... args) {
        Log.i(tag, message(method, format, args));
    }

    public static void debug(String tag, String method, String format, Object... args) {
        Log.d(tag, message(method, format, args));
    }

    public static void info(String tag, String method, String format, Object... args) {
        Log.i(tag, message(method, format, args));
    }

    public static void warn(String tag, String method, String format, Object... args) {
        Log.w(tag, message(method, format, args));
    }

    public static void error(String tag, String method, String format, Object... args) {
        Log.e(tag, message(method, format, args));
    }

    /**
     * Passes the throwable to Log.e so that its stack trace is logged after the message.
     */
    public static void error(String tag, String method, Throwable throwable, String format,
                             Object... args) {
        Log.e(tag, message(method, format, args), throwable);
    }

    /**
     * Formats only when arguments are given, so a message without arguments is logged exactly as
     * written and a stray % can't throw. Locale.US keeps digits and decimal points the same on
     * every device. For example, method "start", format "took %d ms" and argument 12 give "start:
     * took 12 ms".
     */
    private static String message(String method, String format, Object... args) {
        String text = args.length == 0 ? format : String.format(Locale.US, format, args);
        return method + ": " + text;
    }
}
