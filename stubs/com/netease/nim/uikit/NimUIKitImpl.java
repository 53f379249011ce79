// Stand-in for NetEase NIM UIKit (not served): the UIKit's state: the application context and the location provider.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.emoji.ScreenUtil;

public final class NimUIKitImpl {
    private static Context context;
    private static LocationProvider locationProvider;

    static void init(Context ctx) {
        context = ctx.getApplicationContext();
        ScreenUtil.init(context);
    }

    public static Context getContext() {
        return context;
    }

    static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    public static LocationProvider getLocationProvider() {
        return locationProvider;
    }
}
