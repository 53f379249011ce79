/*
 * Shows toasts built on the application context, from text or from a string resource, at the
 * default position or centred. The short forms pass Toast.LENGTH_SHORT.
 */
package app.util2;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts on the application context.
 */
public final class ToastUtils {

    public static void showToast(Context context, String text) {
        showToastWithDuration(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, String text, int duration) {
        // Building on the application context keeps the passed Context, often an activity, out of
        // the toast.
        Toast.makeText(context.getApplicationContext(), text, duration).show();
    }

    public static void showToastCentered(Context context, String text) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastRes(Context context, int resId) {
        showToastResWithDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastResWithDuration(Context context, int resId, int duration) {
        // The resource is resolved to a string first, then shown through the text path.
        showToastWithDuration(context, context.getString(resId), duration);
    }
}
