/*
 * Reads the app's versionName from PackageManager using its own package name.
 */
package app.util2;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.quavolor.forest.App;

public final class AppInfo {

    public static String getVersionName() {
        PackageManager pm = App.getInstance().getPackageManager();
        PackageInfo info;

        try {
            info = pm.getPackageInfo(App.getInstance().getPackageName(), 0);
            return info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Reached only when the package lookup throws NameNotFoundException; a fixed fallback
        // label is returned instead.
        return "未知版本";
    }
}
