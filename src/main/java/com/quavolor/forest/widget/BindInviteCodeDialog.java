/*
 * A confirmation dialog that shows an avatar and a nickname in public fields, which the caller
 * fills after construction. A confirm tap is reported to a listener that takes no arguments. The
 * constructor inflates the layout, binds the views and clicks, and sizes the window, and show sets
 * a vertical offset before displaying. Either button closes the dialog.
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
import butterknife.OnClick;

import app.util2.DisplayUtils;

import com.quavolor.forest.R;

public class BindInviteCodeDialog extends Dialog {
    @BindView(R.id.avatar)
    public CircleImageView mAvatar;
    @BindView(R.id.nick_name)
    public TextView mNickName;
    private View mView;
    private InviteCodeConfirmListener confirmListener;

    public BindInviteCodeDialog(Context context, InviteCodeConfirmListener confirmListener) {
        super(context, R.style.CommonDialogTheme);
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bind_invite_code_user, null);
        }
        this.confirmListener = confirmListener;
        // The public mAvatar and mNickName fields are usable only after this binding runs.
        ButterKnife.bind(this, mView);
        setCanceledOnTouchOutside(false);
        setContentView(mView);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Screen width minus 30 sp on each side; with sp2px(30) = 90 on a 1080 px screen, the
        // width is 900.
        params.width = DisplayUtils.getScreenWidth() - DisplayUtils.sp2px(30.0F) * 2;
        params.height = (int) context.getResources().getDimension(R.dimen.dialog_bind_invite_code);
        window.setAttributes(params);

    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = -(int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        super.show();
    }

    @OnClick({R.id.cancel, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // Cancel only falls through to dismiss, so the listener is not told.
                break;
            case R.id.confirm:
               // Runs before dismiss, so if this throws, as it would with a null listener, the
               // dialog stays open.
               confirmListener.confirm();
                break;
        }
        // Reached by both bound buttons, so every handled click closes the dialog.
        dismiss();
    }

    public interface InviteCodeConfirmListener {
        void confirm();
    }
}
