/*
 * Shows a fixed-size success dialog whose text callers set through the public messageView, and
 * hides it 2.5 seconds after show(). The constructor inflates the layout, sizes the window from
 * the screen width and the caller's height, and creates a main-thread Handler. show() lifts the
 * window by a dimension offset and then schedules the dismissal on that Handler.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.util2.DisplayUtils;

import com.quavolor.forest.R;

public final class AutoDismissSuccessDialog extends Dialog {
    private View mView;
    public TextView messageView;
    private Handler mHandler;

    public AutoDismissSuccessDialog(Context context, int dialogHeight) {
        super(context, R.style.CommonDialogTheme);
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_successful_operation, null);
        }
        messageView = mView.findViewById(R.id.textView);
        setCanceledOnTouchOutside(true);
        setContentView(mView);

        Window window = getWindow();
        if (window == null) {
            return;
        }

        // The dialog keeps a margin of sp2px(114) on each side, so its width is the screen width
        // minus twice that value.
        int paddingHor = DisplayUtils.sp2px(114.0F);
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.width = DisplayUtils.getScreenWidth() - paddingHor * 2;
        attr.height = dialogHeight;

        window.setAttributes(attr);

        // The Handler is created last, so it exists only when a window exists; show() returns
        // before touching it when getWindow() is null.
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void show() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attr = window.getAttributes();
        Resources resources = getContext().getResources();
        // A negative y moves the window up from its gravity position. The attributes object is
        // changed in place before super.show() adds the window.
        attr.y = -(int) resources.getDimension(R.dimen.dialog_location_offward);
        super.show();


        // 2.5秒后自动隐藏
        mHandler.removeCallbacksAndMessages(null);
        // Pending dismissals are cleared first, so calling show() again restarts the full delay
        // instead of hiding at the earlier deadline.
        mHandler.postDelayed(this::dismiss, 2500);
    }
}
