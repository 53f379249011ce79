/*
 * Connects the views in a VerifyActivity layout to the activity's twelve @BindView fields,
 * checking that each id exists and has the expected type. The views iv_image, iv_video_mark and
 * btn_verify also get debouncing click listeners that call onViewClicked. unbind reverses this: it
 * clears the fields and those listeners, and a second call throws.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class VerifyActivity_ViewBinding implements Unbinder {
    private VerifyActivity target;

    /**
     * Kept for the three clickable views so unbind can remove their listeners after the target's
     * fields are cleared.
     */
    private View btnVerifyView;
    private View ivImageView;
    private View ivVideoMarkView;

    public VerifyActivity_ViewBinding(final VerifyActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from the layout;
        // castView then checks that the view really is an ImageView before it is stored.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        ivImageView = view;
        // ButterKnife's debouncing listener collapses rapid repeat taps, so one burst of clicks
        // reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are found and type-checked in one step.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mIvVerifyTipNone = Utils.findRequiredViewAsType(source, R.id.iv_verify_tip_none, "field 'mIvVerifyTipNone'", ImageView.class);
        target.mTvVerifyTipNone = Utils.findRequiredViewAsType(source, R.id.tv_verify_tip_none, "field 'mTvVerifyTipNone'", TextView.class);
        target.mIvVideo = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'mIvVideo'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_video_mark, "field 'mIvVideoMark' and method 'onViewClicked'");
        target.mIvVideoMark = Utils.castView(view, R.id.iv_video_mark, "field 'mIvVideoMark'", ImageView.class);
        ivVideoMarkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvVerifyTipUpload = Utils.findRequiredViewAsType(source, R.id.tv_verify_tip_upload, "field 'mTvVerifyTipUpload'", TextView.class);
        target.mTvVerifyCode = Utils.findRequiredViewAsType(source, R.id.tv_verify_code, "field 'mTvVerifyCode'", TextView.class);
        target.mTvVerifyStatus = Utils.findRequiredViewAsType(source, R.id.tv_verify_status, "field 'mTvVerifyStatus'", TextView.class);
        target.mTvVerifyFailureTip = Utils.findRequiredViewAsType(source, R.id.tv_verify_failure_tip, "field 'mTvVerifyFailureTip'", TextView.class);
        target.mLayoutVerifyStatus = Utils.findRequiredViewAsType(source, R.id.layout_verify_status, "field 'mLayoutVerifyStatus'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_verify, "field 'mBtnVerify' and method 'onViewClicked'");
        target.mBtnVerify = Utils.castView(view, R.id.btn_verify, "field 'mBtnVerify'", TextView.class);
        btnVerifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        VerifyActivity target = this.target;
        // A null target means unbind already ran, so calling it twice is an error.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // The target is dropped first, so any later unbind fails at the check above.
        this.target = null;

        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mIvVerifyTipNone = null;
        target.mTvVerifyTipNone = null;
        target.mIvVideo = null;
        target.mIvVideoMark = null;
        target.mTvVerifyTipUpload = null;
        target.mTvVerifyCode = null;
        target.mTvVerifyStatus = null;
        target.mTvVerifyFailureTip = null;
        target.mLayoutVerifyStatus = null;
        target.mBtnVerify = null;

        // Removing the listeners stops them calling onViewClicked on an activity whose fields are
        // now null.
        ivImageView.setOnClickListener(null);
        ivImageView = null;
        ivVideoMarkView.setOnClickListener(null);
        ivVideoMarkView = null;
        btnVerifyView.setOnClickListener(null);
        btnVerifyView = null;
    }
}
