/*
 * Binds the views of a payment dialog layout to a PayDialog's fields and sends clicks on the
 * confirm and close views to its onViewClicked. The constructor looks up each required view in
 * source and stores it on the target. It also keeps the two clickable views so that unbind can
 * detach their listeners. unbind then clears every bound field and may run only once.
 */
package com.quavolor.forest.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class PayDialog_ViewBinding implements Unbinder {
    private PayDialog target;
    /**
     * Kept only so that unbind can remove the click listener attached in the constructor.
     */
    private View confirmView;
    private View closeView;

    public PayDialog_ViewBinding(final PayDialog target, View source) {
        this.target = target;

        target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
        target.rvPayment = Utils.findRequiredViewAsType(source, R.id.rv_payment, "field 'rvPayment'", RecyclerView.class);
        // One lookup serves both the confirm field and its click handler, and the description
        // string names both in the error raised when the id is absent.
        View view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'onViewClicked'");
        target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
        confirmView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a fast double
        // tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PayDialog target = this.target;
        // A second call finds target already null and throws, so unbind can be used only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAmount = null;
        target.rvPayment = null;
        target.confirm = null;
        target.ivClose = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}
