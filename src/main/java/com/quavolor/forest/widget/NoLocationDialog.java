/*
 * Builds a fixed-size, two-button prompt from the dialog_no_location layout, sized by two
 * dimension resources. Callers set the listener field and, if they want, the title and button
 * texts, then call show(), which shifts the window vertically before displaying it. Either button
 * reports to the listener and then dismisses the dialog. Touches outside the dialog do not close
 * it.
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

public class NoLocationDialog extends Dialog {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.confirm)
    TextView confirm;
    @BindView(R.id.cancel)
    TextView cancel;
    /**
     * Must be assigned before either button is clicked, because the click handler calls it without
     * a null check.
     */
    public ConfirmCancelListener listener;


    private View mView;

    public NoLocationDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        Resources resources = getContext().getResources();
        int width = (int) resources.getDimension(R.dimen.dialog_with_tip_notitle_width);
        int height = (int) resources.getDimension(R.dimen.dialog_success_height);
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_no_location, null);
        }
        // Binding has to come before the listener setup below, since it is what fills confirm and
        // cancel from mView.
        ButterKnife.bind(this, mView);

        SafeClickListener clickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The two ids are tested separately, so a click calls exactly one listener method
                // and then always dismisses.
                if (v.getId() == R.id.confirm) {
                    listener.confirm();
                }
                if (v.getId() == R.id.cancel) {
                    listener.cancel();
                }
                dismiss();
            }
        };
        confirm.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);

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
        // The dimension is truncated and then negated, so a value of 40.5 pixels becomes a y
        // offset of -40. If getWindow() is null, the method returns without showing anything.
        window.getAttributes().y = -(int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        super.show();
    }

    public final void setTitleText(String text) {
        tvTitle.setText(text);
    }

    public final void setConfirmText(String text) {
        confirm.setText(text);
    }

    public final void setCancelText(String text) {
        cancel.setText(text);
    }

    public interface ConfirmCancelListener {
        void confirm();

        void cancel();
    }
}
