package app.util2;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavolor.forest.App;

/**
 * The session and settings store (token, uid, micSwitch, urlPact, urlMic, bucket, endPoint,
 * first_active, ...), kept in one SharedPreferences file of the application.
 */
public final class PrefsStore {

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("forest_prefs", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    /** Defaults to true: the only write is setBooleanFalse. */
    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, true);
    }

    public static void setBooleanFalse(String key) {
        prefs().edit().putBoolean(key, false).apply();
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    /** Forgets the signed-in user (token and uid); server settings stay. */
    public static void clearUser() {
        prefs().edit().remove("token").remove("uid").apply();
    }
}
