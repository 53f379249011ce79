/*
 * Connects WithdrawCashActivity's ten annotated view fields to the inflated layout. Clicks on the
 * back arrow, tv_fee and confirm views all go to the single onViewClicked(View), which tells them
 * apart by id. Each clickable view is kept in its own field so that unbind can detach its
 * listener. unbind nulls every target field and listener and may run only once.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class WithdrawCashActivity_ViewBinding implements Unbinder {
    private WithdrawCashActivity target;

    /**
     * Kept only so unbind can remove the click listeners set on these three views.
     */
    private View ivImageView;
    private View feeView;
    private View confirmView;

    public WithdrawCashActivity_ViewBinding(WithdrawCashActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the message names the
        // field and method that needed it.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        ivImageView = view;
        // Passing the clicked view lets onViewClicked branch on its id, and the debouncing
        // listener suppresses immediate repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
        target.mTvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'mTvTotal'", TextView.class);
        target.mEtMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'mEtMoney'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_fee, "field 'mTvFee' and method 'onViewClicked'");
        target.mTvFee = Utils.castView(view, R.id.tv_fee, "field 'mTvFee'", TextView.class);
        feeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mTvAlipay = Utils.findRequiredViewAsType(source, R.id.tv_alipay, "field 'mTvAlipay'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'onViewClicked'");
        target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvWithdrawTip = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_tip, "field 'tvWithdrawTip'", TextView.class);
    }

    @Override
    public void unbind() {
        WithdrawCashActivity target = this.target;
        // A second call throws, since the first one already cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mTvTitle = null;
        target.mTvUnit = null;
        target.mTvTotal = null;
        target.mEtMoney = null;
        target.mTvFee = null;
        target.mTvAlipay = null;
        target.mConfirm = null;
        target.tvWithdrawTip = null;

        // Clearing the listeners stops these views from reaching the activity through their click
        // callbacks once bindings are released.
        this.ivImageView.setOnClickListener(null);
        this.ivImageView = null;
        this.feeView.setOnClickListener(null);
        this.feeView = null;
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }
}
