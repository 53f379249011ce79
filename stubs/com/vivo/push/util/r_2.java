// Stand-in for the vivo push SDK's log utility (not served; obfuscated name as the in-tree
// push.client classes call it): writes to android.util.Log.
package com.vivo.push.util;

import android.util.Log;

public final class r_2 {

    private r_2() {
    }

    public static int a(String tag, String msg) {
        return Log.d(tag, msg);
    }

    public static int b(String tag, String msg) {
        return Log.i(tag, msg);
    }

    public static int e(String tag, String msg) {
        return Log.e(tag, msg);
    }
}
