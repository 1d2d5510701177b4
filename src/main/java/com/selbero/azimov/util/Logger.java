/*
 * A thin wrapper over android.util.Log with one method per level; the methods named with a
 * throwable pass it on at debug, warn and error level. Each message goes through String.valueOf,
 * so a null message logs as "null".
 */
package com.selbero.azimov.util;

import android.content.Context;
import android.util.Log;

/**
 * The app's log. A tag is either a String or the object that logs, whose simple class name is
 * then used.
 */
public class Logger {

    private static Context context;

    public static void init(Context appContext) {
        context = appContext;
    }

    public static void log(Object tag, String message) {
        Log.d(tag(tag), String.valueOf(message));
    }

    public static void log(Object tag, String message, Throwable t) {
        Log.d(tag(tag), String.valueOf(message), t);
    }

    public static void verbose(Object tag, String message) {
        Log.v(tag(tag), String.valueOf(message));
    }

    public static void debug(Object tag, String message) {
        Log.d(tag(tag), String.valueOf(message));
    }

    public static void debugWithThrowable(Object tag, String message, Throwable t) {
        // Logs at debug level, the same as log with a throwable.
        log(tag, message, t);
    }

    public static void info(Object tag, String message) {
        Log.i(tag(tag), String.valueOf(message));
    }

    public static void info(Object tag, String message, Throwable t) {
        Log.i(tag(tag), String.valueOf(message), t);
    }

    public static void warn(Object tag, String message) {
        Log.w(tag(tag), String.valueOf(message));
    }

    public static void warn(Object tag, String message, Throwable t) {
        Log.w(tag(tag), String.valueOf(message), t);
    }

    public static void warnWithThrowable(Object tag, String message, Throwable t) {
        warn(tag, message, t);
    }

    public static void error(Object tag, String message) {
        Log.e(tag(tag), String.valueOf(message));
    }

    public static void error(Object tag, String message, Throwable t) {
        Log.e(tag(tag), String.valueOf(message), t);
    }

    public static void logException(Object tag, String message, Throwable t) {
        // Error level, with the throwable.
        error(tag, message, t);
    }

    private static String tag(Object tag) {
        // Any non-String tag, such as an activity instance, becomes its class's simple name. The
        // tag must not be null, because getClass would then throw.
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
