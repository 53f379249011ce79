/*
 * Builds a fixed-size confirmation dialog from dialog_success with a tip text and one confirm
 * button. The constructor inflates the layout, lets ButterKnife fill tvTip and confirm through
 * SuccessDialog_ViewBinding, wires the button, and sizes the window from two dimension resources.
 * show then moves the window up before displaying it. Callers set the public listener to hear
 * about the confirm tap.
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

public class SuccessDialog extends Dialog {

    @BindView(R.id.tv_tip)
    public TextView tvTip;

    @BindView(R.id.confirm)
    public TextView confirm;

    private View mView;
    public ConfirmListener listener;

    public SuccessDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        Resources resources = getContext().getResources();
        int width = (int) resources.getDimension(R.dimen.dialog_with_tip_notitle_width);
        int height = (int) resources.getDimension(R.dimen.dialog_notitle_height);

        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_success, null);
        }
        ButterKnife.bind(this, mView);
        // A confirm tap calls listener.confirm() and then dismisses, so listener has to be
        // assigned before the dialog can be tapped.
        SafeClickListener onClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                int i = v.getId();
                if (i == R.id.confirm) {
                    listener.confirm();
                }
                dismiss();
            }
        };
        confirm.setOnClickListener(onClickListener);

        setCanceledOnTouchOutside(false);
        setContentView(mView);
        // The size is applied after setContentView. With no window the constructor stops here and
        // the default size stays.
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        // With no window, show returns without calling super.show, so nothing is displayed.
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = -(int)getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        super.show();
    }

    public interface ConfirmListener {
        void confirm();
    }

}
