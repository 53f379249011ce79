/*
 * Builds a Dialog anchored to the bottom of the screen, with a transparent background and no
 * title, whose window content is a FrameLayout container stretched to the screen width. Subclasses
 * supply the actual view through createContentView; show() asks for it on the first call only and
 * reuses it afterward. Outside touches cancel the dialog, and the back key goes through onKey,
 * which dismisses it.
 */
package com.quavolor.forest.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import java.lang.ref.SoftReference;

public abstract class BottomPopupDialog<V extends View>
    implements DialogInterface.OnDismissListener, DialogInterface.OnKeyListener {

    /**
     * Subclasses reach the activity through this reference when they build their content.
     */
    protected SoftReference<Activity> activityRef;
    public Dialog dialog;
    protected int screenWidth;
    protected int screenHeight;

    private FrameLayout container;

    private boolean contentAdded = false;

    public BottomPopupDialog(Activity activity) {
        activityRef = new SoftReference<>(activity);

        // The width read here becomes the container's width below; the height is not used in this
        // class.
        DisplayMetrics dm = activityRef.get().getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        container = new FrameLayout(activityRef.get());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);

        dialog = new Dialog(activityRef.get());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.setOnKeyListener(this);
        dialog.setOnDismissListener(this);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Window.requestFeature must come before setContentView or the window throws, so the
            // title bar is removed before the container is attached.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setContentView(container);
        }

        int dialogWidth = screenWidth;
        if (dialogWidth == 0) {
            dialogWidth = screenWidth;
        }

        // The container was given WRAP_CONTENT params above, so the else branch normally runs and
        // sets the width to the full screen width (e.g. 1080 px on a 1080-px-wide display), while
        // the height still wraps the content.
        ViewGroup.LayoutParams params = container.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params.width = dialogWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        container.setLayoutParams(params);

    }

    /**
     * contentAdded makes createContentView run at most once per instance; every later show()
     * reopens the dialog with the view already in the container.
     */
    public final void show() {
        if (contentAdded) {
            this.dialog.show();
            return;
        }
        V contentView = this.createContentView();
        // Clearing first means the container holds exactly one child, the new content view.
        container.removeAllViews();
        container.addView(contentView);
        contentAdded = true;
        this.dialog.show();
    }

    protected abstract V createContentView();

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.dialog.dismiss();
    }

    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN &&
            keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
        }
        // Returning false leaves the key event unconsumed, so the dialog's own key handling still
        // runs after the dismiss.
        return false;
    }

}
