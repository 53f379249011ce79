/*
 * Bottom-anchored dialog with three actions: a toggle sent to the listener with a Boolean taken
 * from the clicked view's tag, an anonymous report, and cancel. The constructor inflates the
 * layout, binds the annotated views and click handler with ButterKnife, then sizes the window to
 * the screen width minus a margin on each side. Every handled click closes the dialog.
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
import butterknife.OnClick;

import app.util2.DisplayUtils;

import com.quavolor.forest.R;

public class MoreDialog extends Dialog {

    private View mView;
    private OnMoreActionListener moreActionListener;

    /**
     * onViewClicked passes this view's tag to onBlackToggled, so the tag must hold a Boolean; a
     * null or non-Boolean tag makes the cast or the unboxing throw.
     */
    @BindView(R.id.black)
    public TextView mBlack;

    public MoreDialog(Context context, OnMoreActionListener onMoreActionListener) {
        super(context, R.style.CommonDialogTheme);
        if (null == mView) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_personal_detail_more, null);
        }
        moreActionListener = onMoreActionListener;
        // Binding must happen after inflation so the annotated field and the click handler find
        // their views in mView.
        ButterKnife.bind(this,mView);
        setCanceledOnTouchOutside(true);
        setContentView(mView);

        Window window = getWindow();
        // Without a window, the dialog keeps the size and position from its theme.
        if (null == window) {
            return;
        }
        int screenWidth = DisplayUtils.getScreenWidth();
        // Screen width minus twice sp2px(16): if that returns 48 on a 1080 px screen, the dialog
        // is 984 px wide.
        window.setLayout(screenWidth - DisplayUtils.sp2px(16.0F) * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);
    }


    @OnClick({R.id.black, R.id.anonymous_report, R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.black:
                // The listener passed to the constructor must be non-null for this action and the
                // report action, since both call it directly.
                moreActionListener.onBlackToggled((Boolean) view.getTag());
                dismiss();
                break;
            case R.id.anonymous_report:
                moreActionListener.onAnonymousReportClicked();
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
            default:
                break;
        }
    }


    public interface OnMoreActionListener {
        void onAnonymousReportClicked();
        void onBlackToggled(boolean isBlack);
    }
}
