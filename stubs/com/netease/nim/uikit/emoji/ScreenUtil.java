// Stand-in for NetEase NIM UIKit (not served): screen size in pixels, measured by NimUIKit.init.
package com.netease.nim.uikit.emoji;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;
    public static int screenMin;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenMin = Math.min(screenWidth, screenHeight);
    }
}
