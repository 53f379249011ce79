/*
 * Shows a confirm/cancel prompt with a tip line, inflated from dialog_with_tip_notitle. Its width
 * is either passed in or derived from the screen width, its height wraps the content, and it is
 * centered. Both constructors lead into init(), which binds the views, installs one shared click
 * handler and sizes the window. A confirm click passes the caller-set resultCode to the listener;
 * any other click reports cancel, and both then dismiss.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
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

public class NoTitleDialog extends Dialog {

    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfirm;
    private View mView;
    public ResultListener listener;
    /**
     * Passed back unchanged through ResultListener.onConfirm; set it before confirm is clicked so
     * the listener can tell which prompt was confirmed.
     */
    public int resultCode;

    public NoTitleDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        // Subtracts dip2px(110) from the screen width: if getScreenWidth() returns 1080 and
        // dip2px(110) returns 330, the window is 750 pixels wide.
        int screenWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(110.0F);
        init(screenWidth);
    }

    public NoTitleDialog(Context context,int screenWidth) {
        super(context, R.style.CommonDialogTheme);
        init(screenWidth);
    }

    private void init(int screenWidth){
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_with_tip_notitle, null);
        }
        ButterKnife.bind(this, mView);

        SafeClickListener clickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (v.getId() == R.id.confirm) {
                    listener.onConfirm(resultCode);
                } else {
                    listener.cancel();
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
        // When the window is null, init() returns before this point, so neither the size nor the
        // gravity is set.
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

    public final void setConfirmText(String text) {
        mConfirm.setText(text);
    }

    public final void setCancelText(String text) {
        mCancel.setText(text);
    }

    public final void setTipSpanned(Spanned spanned){
        mTvTip.setText(spanned);
    }

    public interface ResultListener {
        void onConfirm(int resultCode);

        void cancel();
    }
}
