/*
 * Builds a fixed-size two-button confirmation dialog from an inflated layout whose title, tip and
 * confirm label callers set through the setters. Both buttons share one click handler that reports
 * confirm or cancel to the public listener field and then closes the dialog, so that field must be
 * assigned before any button is pressed. Size comes from dimension resources in the constructor,
 * and show applies a vertical offset each time the dialog appears.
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

public class DoubleTipDialog extends Dialog {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.cancel)
    public TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfirm;
    private View mView;
    /**
     * Callback for the button result; it is read at click time rather than captured, so it may be
     * assigned after construction.
     */
    public ConfirmCallback listener;


    public DoubleTipDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_with_tip, null);
        }
        ButterKnife.bind(this, mView);
        // Any click whose view is not the confirm button counts as cancel, and the dialog is
        // dismissed after the callback returns in either case.
        SafeClickListener listener = new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                if (v.getId() == R.id.confirm) {
                    DoubleTipDialog.this.listener.confirm();
                } else {
                    DoubleTipDialog.this.listener.cancel();
                }
                DoubleTipDialog.this.dismiss();
            }
        };
        mCancel.setOnClickListener(listener);
        mConfirm.setOnClickListener(listener);

        // Tapping outside the dialog does not close it.
        setCanceledOnTouchOutside(false);

        setContentView(mView);

        Window window = this.getWindow();
        if (window == null)
            return;
        WindowManager.LayoutParams lp = window.getAttributes();
        Resources resources = getContext().getResources();
        lp.width = (int) resources.getDimension(R.dimen.dialog_with_tip_width);
        lp.height = (int) resources.getDimension(R.dimen.dialog_with_tip_height);
        window.setAttributes(lp);

    }

    @Override
    public void show() {
        Window window = this.getWindow();
        if (window == null)
            return;
        WindowManager.LayoutParams lp = window.getAttributes();

        //对话框偏移量
        Resources resources = getContext().getResources();
        // The offset resource is stored negated as the window's vertical position before the
        // superclass shows the window.
        int y = (int) resources.getDimension(R.dimen.dialog_location_offward);
        lp.y = -y;
        super.show();
    }

    public interface ConfirmCallback {
        void confirm();

        void cancel();
    }


    public final void setTitleText(String title) {
        mTvTitle.setText(title);
    }


    public final void setTipText(String tip) {
        mTvTip.setText(tip);
    }

    public final void setConfirmText(String text) {
        mConfirm.setText(text);
    }

}
