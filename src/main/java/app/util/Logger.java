/*
 * Formats messages with String.format and writes them under one fixed tag at debug, warn or error
 * level; callers check enabled themselves.
 */
package app.util;

import android.util.Log;

public final class Logger {

    public static boolean enabled = true;

    public static void debug(String format, Object... args) {
        Log.d("OpenInstall", String.format(format, args));
    }

    public static void warn(String format, Object... args) {
        Log.w("OpenInstall", String.format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e("OpenInstall", String.format(format, args));
    }
}
