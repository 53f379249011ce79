/*
 * Wires ApplyInviteCodeActivity's views for ButterKnife: the constructor looks up each view by id
 * in source and stores it in the activity's fields. It also hooks iv_image and btn_apply to the
 * activity's onViewClicked through debouncing listeners that drop rapid repeat clicks. The two
 * clickable views are kept here as well, so unbind can detach their listeners; unbind then nulls
 * everything and may be called only once.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.ApplyCodeItem;

public class ApplyInviteCodeActivity_ViewBinding implements Unbinder {
    private ApplyInviteCodeActivity target;

    private View ivImageView;
    private View applyButton;

    public ApplyInviteCodeActivity_ViewBinding(final ApplyInviteCodeActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an error naming this description if the layout lacks the id.
        // The same view serves both as the mIvImage field and as a click target.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        this.ivImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);

        target.mLayoutLocation = Utils.findRequiredViewAsType(source, R.id.layout_location, "field 'mLayoutLocation'", ApplyCodeItem.class);

        target.mLayoutKnownFrom = Utils.findRequiredViewAsType(source, R.id.layout_known_from, "field 'mLayoutKnownFrom'", ApplyCodeItem.class);

        target.mLayoutWechat = Utils.findRequiredViewAsType(source, R.id.layout_wechat, "field 'mLayoutWechat'", ApplyCodeItem.class);

        target.mLayoutReferrer = Utils.findRequiredViewAsType(source, R.id.layout_referrer, "field 'mLayoutReferrer'", ApplyCodeItem.class);

        // btn_apply is bound only for clicks and has no field in the activity, so this binding's
        // applyButton is the only place its view is kept.
        this.applyButton = view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        final ApplyInviteCodeActivity target = this.target;
        // A null target means unbind already ran, since it clears target first; a second call
        // throws instead of touching stale views.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mLayoutLocation = null;
        target.mLayoutKnownFrom = null;
        target.mLayoutWechat = null;
        target.mLayoutReferrer = null;

        this.ivImageView.setOnClickListener(null);
        this.ivImageView = null;

        this.applyButton.setOnClickListener(null);
        this.applyButton = null;
    }
}
