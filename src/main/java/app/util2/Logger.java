/*
 * Forwards messages to android.util.Log at debug, info, warning and error level. Every level
 * except warning also has a form without a tag.
 */
package app.util2;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; the one-argument forms log under the "Forest" tag.
 */
public final class Logger {

    /**
     * The tag used by the forms that take only a message.
     */
    private static final String TAG = "Forest";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
