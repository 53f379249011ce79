/*
 * Builds a full-width dialog from dialog_upgrade with a title, body text and two buttons. The
 * constructor inflates the layout, has ButterKnife fill the four text views through
 * UpgradeDialog_ViewBinding, makes both buttons dismiss, and widens the window. show moves the
 * window up by a dimension resource before displaying it. Only the right button reaches the
 * optional listener.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util2.DisplayUtils;

import com.quavolor.forest.R;
import com.quavolor.forest.listener.SafeClickListener;

public class UpgradeDialog extends Dialog {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_left)
    public TextView tvLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private View mView;
    public ConfirmListener listener;

    public UpgradeDialog(Context context) {
        super(context, R.style.CommonDialogTheme);

        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upgrade, null);
        }
        ButterKnife.bind(this, mView);
        // Both buttons dismiss the dialog. listener.confirm() runs only for tv_right and only when
        // a listener is set, so the left button just closes the dialog.
        SafeClickListener onClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    if (v.getId() == R.id.tv_right) {
                        listener.confirm();
                    }
                }
                dismiss();
            }
        };
        tvLeft.setOnClickListener(onClickListener);
        tvRight.setOnClickListener(onClickListener);

        setCanceledOnTouchOutside(false);
        setContentView(mView);
        Window window = getWindow();
        if (window == null) return;

        WindowManager.LayoutParams lp = window.getAttributes();
        // Only the width is changed; the height stays as the theme and layout give it.
        lp.width = DisplayUtils.getScreenWidth();
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = -(int)getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        super.show();
    }

    /**
     * setTitle(String) overloads Dialog.setTitle(CharSequence) rather than overriding it, so only
     * calls whose argument has the static type String reach tv_title. A CharSequence argument goes
     * to Dialog's own setTitle instead.
     */
    public final void setTitle(String title) {
        tvTitle.setText(title);
    }

    public final void setContent(String content) {
        tvContent.setText(content);
    }

    public interface ConfirmListener {
        void confirm();
    }
}
