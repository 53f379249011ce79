/*
 * Displays a fixed-size, single-button notice from dialog_open_success, with a title and tip text
 * that callers can set. Pressing confirm notifies the listener and dismisses, and the dialog
 * cannot be closed by touching outside it. Its width and height come from dimension resources.
 * show() applies a negative vertical offset and does nothing when there is no window.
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

public class OpenSuccessDialog extends Dialog {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.confirm)
    TextView confirm;
    /**
     * Must be set before the confirm button is pressed, since the click handler calls it directly.
     */
    public ConfirmOnlyListener listener;


    private View mView;

    public OpenSuccessDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        Resources resources = getContext().getResources();
        int width = (int) resources.getDimension(R.dimen.dialog_with_tip_notitle_width);
        int height = (int) resources.getDimension(R.dimen.dialog_success_height);
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_open_success, null);
        }
        ButterKnife.bind(this, mView);

        SafeClickListener clickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Only confirm is given this handler, so this branch runs on every click the
                // handler receives.
                if (v.getId() == R.id.confirm) {
                    listener.confirm();
                }
                dismiss();
            }
        };
        confirm.setOnClickListener(clickListener);

        setCanceledOnTouchOutside(false);
        setContentView(mView);
        Window window = getWindow();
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
        // A dimension of 40.5 pixels gives y = -40, because the cast truncates before the value is
        // negated.
        window.getAttributes().y = -(int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        super.show();
    }

    public final void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public final void setTipText(String text) {
        tvTip.setText(text);
    }


    public interface ConfirmOnlyListener {
        void confirm();

    }
}
