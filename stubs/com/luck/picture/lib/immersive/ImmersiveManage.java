// Stand-in for PictureSelector's immersive.ImmersiveManage (com.luck.picture.lib, not served in its
// support-library form): colours the status and navigation bars of an activity's window.
package com.luck.picture.lib.immersive;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class ImmersiveManage {

    private ImmersiveManage() {
    }

    /** isDarkStatusBarIcon asks for dark status bar icons, for a light status bar colour. */
    public static void immersiveAboveAPI23(AppCompatActivity activity, int statusBarColor, int navigationBarColor,
                                           boolean isDarkStatusBarIcon) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isDarkStatusBarIcon) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }
}
