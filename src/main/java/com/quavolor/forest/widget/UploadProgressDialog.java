/*
 * Centered dialog that shows an upload percentage as text, with no dimming behind it and no cancel
 * on outside touch. setProgress writes the number followed by a percent sign. show() does nothing
 * when the dialog is already visible, so callers can call it repeatedly during an upload.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavolor.forest.R;

import java.util.Locale;

/**
 * 上传进度对话框
 */
public final class UploadProgressDialog extends Dialog {
    private View mView;
    private TextView progressText;
    public UploadProgressDialog(Context context) {
        super(context, R.style.dialog_upload_theme);
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_upload_view, null);
        }
        progressText = mView.findViewById(R.id.loadingHintText);
        setContentView(mView);

        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        // 半透明黑色背景蒙板的 alpha 为零
        window.setDimAmount(0F);
        // This is placed after the null-window return, so when getWindow() is null, outside
        // touches keep the Dialog default.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 设置进度百分比文字
     *
     * @param progress 进度
     */
    public final void setProgress(int progress) {
        // For example, 42 becomes "42%", since "%%" emits a literal percent sign; values are not
        // clamped, so 150 shows "150%".
        progressText.setText(String.format(Locale.CHINESE, "%d%%", progress));
    }

    @Override
    public final void show() {
        if (isShowing()) {
            return;
        }
        super.show();
    }
}
