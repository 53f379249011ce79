/*
 * Presents a centered tip dialog from dialog_with_tip_notitle_three, as wide as the screen width
 * minus dip2px(110) and wrapping its content height. Only the confirm button reaches the listener;
 * the cancel button just dismisses, and outside touches are ignored. show() applies a negative
 * vertical offset before displaying and skips showing if there is no window.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavolor.forest.R;
import com.quavolor.forest.listener.SafeClickListener;
import app.util2.DisplayUtils;

public class NoTitleDialogThree extends Dialog {

    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    public TextView mConfirm;
    private View mView;
    /**
     * Read only on a confirm click, so it may stay null if the confirm button is never pressed.
     */
    public ConfirmListener listener;
    private int resultCode;

    public NoTitleDialogThree(Context context) {
        super(context, R.style.CommonDialogTheme);
        int screenWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(110.0F);

        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_with_tip_notitle_three, null);
        }
        ButterKnife.bind(this, mView);

        SafeClickListener clickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Cancel clicks skip this branch and go straight to dismiss(), with no callback.
                if (v.getId() == R.id.confirm) {
                    listener.onConfirm();
                }
                dismiss();
            }
        };
        mCancel.setOnClickListener(clickListener);
        mConfirm.setOnClickListener(clickListener);

        setCanceledOnTouchOutside(false);
        setContentView(mView);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.getAttributes().y = -(int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        super.show();
    }

    public final void setTipText(String text) {
        mTvTip.setText(text);
    }


    public interface ConfirmListener{
        void onConfirm();
    }
}
