/*
 * Shows an inflated upload-success layout in a dialog that is narrower than the screen and raised
 * from its default position. It closes itself 2.5 seconds after each show, and an outside touch
 * closes it earlier.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util2.DisplayUtils;

import com.quavolor.forest.R;

/**
 * 上传成功弹框
 */

public final class UploadSuccessDialog extends Dialog {

    private View mView;
    private Handler mHandler;

    public UploadSuccessDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        if(mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_apply_view_upload_success, null);
        }
        setCanceledOnTouchOutside(true);
        setContentView(mView);
        Window window = getWindow();
        // Without a window the handler is never created; show() returns on the same null-window
        // check before it reaches the handler.
        if(window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is the screen width minus the converted 77 value on each side; if the conversion
        // gives 231 px, a 1080-px screen yields 1080 - 462 = 618 px.
        lp.width = DisplayUtils.getScreenWidth() - 2 * DisplayUtils.sp2px(77.0F);
        window.setAttributes(lp);

        // Bound to the main looper so the delayed dismiss runs on the UI thread.
        mHandler = new Handler(Looper.getMainLooper());

    }

    @Override public final void show() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // 设置窗口在界面中的位置
        lp.y = -(int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        super.show();

        // Cancelling any pending dismiss from an earlier show gives each show() a full 2500 ms.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(this::dismiss, 2500L);
    }
}
