/*
 * Creates a fixed-size confirm/cancel dialog around a tip text, inflated from dialog_notitle, with
 * width and height read from dimension resources. The tip view is public, so callers set its text
 * directly and then call show(), which first applies a negative vertical offset. Confirm calls the
 * listener and dismisses, cancel only dismisses, and outside touches do not close the dialog.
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

public class NoTitleDialogTwo extends Dialog {

    @BindView(R.id.tv_tip)
    public TextView mTvTip;
    @BindView(R.id.cancel)
    TextView mCancel;
    @BindView(R.id.confirm)
    TextView mConfirm;
    private View mView;
    /**
     * Needed only for confirm clicks; it has a single method because cancel is not reported.
     */
    public ConfirmOnlyListener listener;

    public NoTitleDialogTwo(Context context) {
        super(context, R.style.CommonDialogTheme);
        Resources resources = getContext().getResources();
        int width = (int) resources.getDimension(R.dimen.dialog_with_tip_notitle_width);
        // The dimensions are truncated to whole pixels, so 280.5 becomes 280.
        int height = (int) resources.getDimension(R.dimen.dialog_notitle_height);

        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notitle, null);
        }
        ButterKnife.bind(this, mView);

        SafeClickListener clickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (v.getId() == R.id.confirm) {
                    listener.confirm();
                }
                dismiss();
            }
        };
        mCancel.setOnClickListener(clickListener);
        mConfirm.setOnClickListener(clickListener);

        setCanceledOnTouchOutside(false);
        setContentView(mView);
        Window window = getWindow();
        // With no window, the size from the two dimensions is never applied.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = width;
            params.height = height;

            window.setAttributes(params);
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // If getWindow() is null, show() returns without calling super.show(), so nothing appears.
        window.getAttributes().y = -(int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        super.show();
    }


    public interface ConfirmOnlyListener {
        void confirm();

    }
}
