// Stand-in for NetEase NIM UIKit (not served): UIKit setup.
package com.netease.nim.uikit;

import android.content.Context;

public final class NimUIKit {
    /** Keeps the context and measures the screen (ScreenUtil). */
    public static void init(Context context) {
        NimUIKitImpl.init(context);
    }

    public static void setLocationProvider(LocationProvider provider) {
        NimUIKitImpl.setLocationProvider(provider);
    }
}
