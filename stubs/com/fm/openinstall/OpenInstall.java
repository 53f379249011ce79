// Stand-in for the OpenInstall SDK (not served): install attribution. There is no attribution
// service here, so the install parameters are empty unless a test sets them.
package com.fm.openinstall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;

public final class OpenInstall {

    /** The install parameters (JSON). Only tests, in this package, may set them. */
    static String installData = "";

    private OpenInstall() {
    }

    /** Nothing to set up: there is no attribution service. */
    public static void init(Context context) {
    }

    /** Calls back once, on the main thread, with the install parameters ("" when there are none). */
    public static void getInstall(AppInstallAdapter callback) {
        AppData data = new AppData(installData);
        new Handler(Looper.getMainLooper()).post(() -> callback.onInstall(data));
    }
}
