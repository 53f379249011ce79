/*
 * Shows a fixed explanation layout in a dialog that its close button or a touch outside dismisses,
 * sized to the screen width less 60dp as CustomerServiceDialog is.
 */
package com.quavolor.forest.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util2.DisplayUtils;

import com.quavolor.forest.R;

/**
 * 业绩说明
 * Explains how the agent performance total is counted; the close button dismisses it.
 */
public class PerformanceDialog extends Dialog {

    public PerformanceDialog(Activity activity) {
        super(activity, R.style.CommonDialogTheme);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_performance, null);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
        setContentView(view);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // For example, if dip2px(60) returns 180 on a 1080px screen, the window is 900px wide.
            params.width = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(60.0F);
            window.setAttributes(params);
        }
    }
}
