/*
 * Wires DisplayAccountDialog's annotated fields to views in the inflated layout and routes its
 * five clickable views to onViewClicked, as ButterKnife.bind in the dialog's constructor requires.
 * The constructor looks up each id in the source view, casts it to the field's type and writes it
 * into the dialog's package-private fields, keeping each clickable view so unbind can remove its
 * listener. unbind clears every field and listener and may be called only once.
 */
package com.quavolor.forest.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class DisplayAccountDialog_ViewBinding implements Unbinder {
    private DisplayAccountDialog target;

    private View qqCopyView;
    private View wechatCopyView;
    private View closeView;
    private View sendView;
    private View reportView;

    public DisplayAccountDialog_ViewBinding(final DisplayAccountDialog dialog, View source) {
        this.target = dialog;

        // findRequiredViewAsType fails with the given description if the id is missing or has
        // another view type, so the layout and the field declarations must stay in step.
        dialog.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
        dialog.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        dialog.mTvWechat = Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'mTvWechat'", TextView.class);
        // A view that is both a field and a click target is looked up once and then cast, and the
        // untyped reference is kept for unbind.
        View findRequiredView = Utils.findRequiredView(source, R.id.tv_wechat_copy, "field 'mTvWechatCopy' and method 'onViewClicked'");
        dialog.mTvWechatCopy = Utils.castView(findRequiredView, R.id.tv_wechat_copy, "field 'mTvWechatCopy'", TextView.class);
        this.wechatCopyView = findRequiredView;
        // The debouncing listener ignores clicks that arrive in quick succession before passing
        // the view on to the dialog's shared click handler.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                dialog.onViewClicked(view);
            }
        });
        dialog.mLayoutWechat = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'mLayoutWechat'", FrameLayout.class);
        dialog.mTvQq = Utils.findRequiredViewAsType(source, R.id.tv_qq, "field 'mTvQq'", TextView.class);
        View findRequiredView2 = Utils.findRequiredView(source, R.id.tv_qq_copy, "field 'mTvQqCopy' and method 'onViewClicked'");
        dialog.mTvQqCopy = Utils.castView(findRequiredView2, R.id.tv_qq_copy, "field 'mTvQqCopy'", TextView.class);
        this.qqCopyView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                dialog.onViewClicked(view);
            }
        });
        dialog.mLayoutQq = Utils.findRequiredViewAsType(source, R.id.layout_qq, "field 'mLayoutQq'", FrameLayout.class);
        dialog.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
        dialog.mLayoutInput = Utils.findRequiredViewAsType(source, R.id.layout_input, "field 'mLayoutInput'", LinearLayout.class);
        View findRequiredView3 = Utils.findRequiredView(source, R.id.btn_send, "field 'mBtnSend' and method 'onViewClicked'");
        dialog.mBtnSend = Utils.castView(findRequiredView3, R.id.btn_send, "field 'mBtnSend'", TextView.class);
        this.sendView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                dialog.onViewClicked(view);
            }
        });
        // The avatar id in the layout must be a CircleImageView, or the cast here fails.
        dialog.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        View findRequiredView4 = Utils.findRequiredView(source, R.id.tv_report, "field 'mTvReport' and method 'onViewClicked'");
        dialog.mTvReport = Utils.castView(findRequiredView4, R.id.tv_report, "field 'mTvReport'", TextView.class);
        this.reportView = findRequiredView4;
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                dialog.onViewClicked(view);
            }
        });
        // The close button has no field, only a click binding, so it is looked up without a cast.
        View findRequiredView5 = Utils.findRequiredView(source, R.id.btn_close, "method 'onViewClicked'");
        this.closeView = findRequiredView5;
        findRequiredView5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                dialog.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        DisplayAccountDialog displayAccountDialog = this.target;
        // A second unbind throws rather than passing silently.
        if (displayAccountDialog == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulling the fields releases the views, and any later use of them from the dialog finds
        // null.
        displayAccountDialog.mNickName = null;
        displayAccountDialog.mTvTitle = null;
        displayAccountDialog.mTvWechat = null;
        displayAccountDialog.mTvWechatCopy = null;
        displayAccountDialog.mLayoutWechat = null;
        displayAccountDialog.mTvQq = null;
        displayAccountDialog.mTvQqCopy = null;
        displayAccountDialog.mLayoutQq = null;
        displayAccountDialog.mEtAccount = null;
        displayAccountDialog.mLayoutInput = null;
        displayAccountDialog.mBtnSend = null;
        displayAccountDialog.mAvatar = null;
        displayAccountDialog.mTvReport = null;

        // Removing the listeners means the views no longer hold the dialog through the anonymous
        // listener classes.
        this.wechatCopyView.setOnClickListener(null);
        this.wechatCopyView = null;
        this.qqCopyView.setOnClickListener(null);
        this.qqCopyView = null;
        this.sendView.setOnClickListener(null);
        this.sendView = null;
        this.reportView.setOnClickListener(null);
        this.reportView = null;
        this.closeView.setOnClickListener(null);
        this.closeView = null;
    }
}
