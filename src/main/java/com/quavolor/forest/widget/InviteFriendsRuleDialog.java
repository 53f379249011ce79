/*
 * Shows a rules dialog that closes through its close button, since outside touches are ignored.
 * The width is the screen width minus sp2px(30) on each side, and the height comes from a
 * dimension resource. Both sizes are applied only when the window exists.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util2.DisplayUtils;

import com.quavolor.forest.R;

public final class InviteFriendsRuleDialog extends Dialog {

    private View mView;

    public InviteFriendsRuleDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        Resources resources = getContext().getResources();
        int dialogWidth = DisplayUtils.getScreenWidth() - DisplayUtils.sp2px(30.0F) * 2;
        int dialogHeight = (int) resources.getDimension(R.dimen.dialog_invite_friends_height);
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_invite_friends_rule, null);
        }
        mView.findViewById(R.id.btn_close).setOnClickListener(v -> InviteFriendsRuleDialog.this.dismiss());
        // Only outside touches are disabled; cancelling with the back key keeps the Dialog
        // default.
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
}
