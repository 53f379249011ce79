/*
 * Shows a small centred spinner dialog with an optional hint line and no dimming behind it. The
 * constructor sizes the window to a 120dp square. showWithHint sets or hides the hint on every
 * call and calls show only when the dialog is not already visible, so repeated calls just update
 * the text.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.quavolor.forest.App;
import com.quavolor.forest.R;

import app.util2.DisplayUtils;

public final class LoadingDialog extends Dialog {
    private View mView;
    private TextView hintText;//小的旋转标记上的提示信息

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_loading_theme);
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(R.layout.dialog_loading_view, null);
        }
        hintText = mView.findViewById(R.id.loadingHintText);
        setContentView(mView);
        final Window window = getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            // 120 density-independent pixels converted to pixels: at density 3.0 this gives 360px
            // for both width and height.
            final int width = (int) (DisplayUtils.getDensity() * 120);
            params.width = width;
            params.height = width;
            params.gravity = Gravity.CENTER;
            window.setDimAmount(0.f);//取消对话框外的背景变暗
            window.setAttributes(params);
            setCanceledOnTouchOutside(true);
        }
    }

    public void showWithHint(String hitText) {
        // A null or empty hint hides the text view, so the spinner appears alone.
        if (hintText != null && !TextUtils.isEmpty(hitText)) {
            hintText.setText(hitText);
            hintText.setVisibility(View.VISIBLE);
            //设置提示文字为白色
            hintText.setTextColor(App.getInstance().getResources().getColor(R.color.white));
        } else {
            if (hintText != null) {
                hintText.setVisibility(View.GONE);
            }
        }
        if (isShowing()) {
            return;
        }
        super.show();
    }

}
