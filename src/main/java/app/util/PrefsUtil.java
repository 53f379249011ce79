/*
 * Reads and writes strings and boolean flags in the private FM_config shared preferences file. The
 * getters briefly relax the thread's StrictMode policy to allow disk access, then restore it. The
 * setters use apply, which writes to disk in the background.
 */
package app.util;

import android.content.Context;
import android.os.StrictMode;

public final class PrefsUtil {

    public static String getPreference(Context context, String key) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
        // Builds on the current policy, so only the disk checks are relaxed.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPolicy).permitDiskWrites().permitDiskReads().build());
        String value = context.getSharedPreferences("FM_config", Context.MODE_PRIVATE).getString(key, null);
        StrictMode.setThreadPolicy(oldPolicy);
        return value;
    }

    public static void putPreference(Context context, String key, String value) {
        context.getSharedPreferences("FM_config", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static void clearFlag(Context context, String key) {
        context.getSharedPreferences("FM_config", Context.MODE_PRIVATE).edit().putBoolean(key, false).apply();
    }

    public static boolean getFlag(Context context, String key) {
        StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPolicy).permitDiskWrites().permitDiskReads().build());
        // An unset flag reads as true, so a flag stays true until clearFlag stores false.
        boolean value = context.getSharedPreferences("FM_config", Context.MODE_PRIVATE).getBoolean(key, true);
        StrictMode.setThreadPolicy(oldPolicy);
        return value;
    }
}
