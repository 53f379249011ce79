/*
 * Fixed-size dialog offering two choices and a cancel, with its views bound by ButterKnife.
 * Tapping either option calls the matching method on listener and then dismisses; cancel only
 * dismisses. The sizes come from dimension resources, and show() raises the window by an offset
 * before displaying it.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavolor.forest.R;
import com.quavolor.forest.listener.SafeClickListener;

public class publishTipDialog extends Dialog {
    private View mView;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_content_one)
    public TextView tvContentOne;
    @BindView(R.id.tv_content_two)
    public TextView tvContentTwo;
    @BindView(R.id.cancel)
    public TextView cancel;
    /**
     * Must be set before an option is tapped, because the click handler calls it without a null
     * check.
     */
    public OnTipClickListener listener;

    public publishTipDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        Resources resources = getContext().getResources();
        int dialogWidth = (int) resources.getDimension(R.dimen.dialog_with_tip_notitle_width);
        int dialogHeight = (int) resources.getDimension(R.dimen.dialog_publishtip_height);
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_publishtip, null);
        }
        // Binding must run before the click listeners below, because it fills tvContentOne,
        // tvContentTwo and cancel.
        ButterKnife.bind(this, mView);
        // One listener serves all three views and tells them apart by id; the cancel view matches
        // neither id, so it only dismisses.
        SafeClickListener safeCl = new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                if (v.getId() == R.id.tv_content_one) {
                    listener.onFirstOptionClicked();
                } else if (v.getId() == R.id.tv_content_two) {
                    listener.onSecondOptionClicked();
                }
                publishTipDialog.this.dismiss();
            }
        };
        tvContentOne.setOnClickListener(safeCl);
        tvContentTwo.setOnClickListener(safeCl);
        cancel.setOnClickListener(safeCl);

        setCanceledOnTouchOutside(false);
        setContentView(mView);
        Window instance = getWindow();
        if (instance != null) {
            WindowManager.LayoutParams attr = instance.getAttributes();
            attr.width = dialogWidth;
            attr.height = dialogHeight;
            instance.setAttributes(attr);
        }
    }

    @Override
    public void show() {
        Window instance = getWindow();
        // With no window, the dialog is not shown at all.
        if (instance == null) {
            return;
        }
        WindowManager.LayoutParams attr = instance.getAttributes();
        Resources resources = getContext().getResources();
        // A negative y lifts the window above its default position. The attributes object is
        // changed in place before super.show().
        attr.y = -(int) resources.getDimension(R.dimen.dialog_location_offward);
        super.show();
    }

    public interface OnTipClickListener {
        void onFirstOptionClicked();

        void onSecondOptionClicked();
    }
}
