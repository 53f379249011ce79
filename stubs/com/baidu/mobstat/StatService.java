// Stand-in for Baidu Mobile Stats (not served): analytics, which here collects nothing.
package com.baidu.mobstat;

import android.content.Context;

public final class StatService {

    private StatService() {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }
}
