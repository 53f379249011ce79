// Stand-in for the NetEase vcloud SDK's logger (not served): writes to android.util.Log.
package com.netease.vcloud.video;

import android.util.Log;

public abstract class AbstractLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
