/*
 * Binds the title, pay and member views of a PayOrVipDialog and sends clicks on the pay, member
 * and cancel views to its onViewClicked. Each clickable view is kept in a field so that unbind can
 * detach its debouncing listener. unbind also nulls the three bound fields and throws on a second
 * call.
 */
package com.quavolor.forest.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class PayOrVipDialog_ViewBinding implements Unbinder {
    private PayOrVipDialog target;
    private View payView;
    private View vipView;
    /**
     * The cancel view has no field on the dialog, so this reference exists only to attach its
     * listener and remove it in unbind.
     */
    private View cancelView;

    public PayOrVipDialog_ViewBinding(final PayOrVipDialog target, View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // A single lookup both fills mTvPay and gets the click handler, so a missing tv_pay id
        // fails with a message naming both.
        View view = Utils.findRequiredView(source, R.id.tv_pay, "field 'mTvPay' and method 'onViewClicked'");
        target.mTvPay = Utils.castView(view, R.id.tv_pay, "field 'mTvPay'", TextView.class);
        payView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_vip, "field 'mTvVip' and method 'onViewClicked'");
        target.mTvVip = Utils.castView(view, R.id.tv_vip, "field 'mTvVip'", TextView.class);
        vipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Looked up only for the click handler, so nothing is assigned to the target here.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PayOrVipDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail with the exception above.
        this.target = null;

        target.mTvTitle = null;
        target.mTvPay = null;
        target.mTvVip = null;

        payView.setOnClickListener(null);
        payView = null;
        vipView.setOnClickListener(null);
        vipView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
