/*
 * Looks up each view of the snap image layout by id and assigns it to its field in
 * WatchSnapChatActivity, failing with a message that names the field when a view is missing or of
 * the wrong type. Clicks on the back icon and the VIP prompt go to onViewClicked through
 * debouncing listeners. unbind clears the fields and listeners, and a second call throws.
 */
package com.quavolor.forest.message.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.widget.CircleTextProgressbar;
import com.quavolor.forest.R;

public class WatchSnapChatActivity_ViewBinding implements Unbinder {
    private WatchSnapChatActivity target;

    /**
     * References to the two clickable views are kept so unbind can detach their click listeners.
     */
    private View ivBackView;
    private View tvVipView;

    public WatchSnapChatActivity_ViewBinding(final WatchSnapChatActivity target, View source) {
        this.target = target;

        View view;
        target.photoView = Utils.findRequiredViewAsType(source, R.id.photo_view, "field 'photoView'", PhotoView.class);
        target.mLayoutMask = Utils.findRequiredView(source, R.id.layout_mask, "field 'mLayoutMask'");
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivType = Utils.findRequiredViewAsType(source, R.id.iv_type, "field 'ivType'", ImageView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tvVip' and method 'onViewClicked'");
        target.tvVip = Utils.castView(view, R.id.tv_vip, "field 'tvVip'", TextView.class);
        tvVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", CircleTextProgressbar.class);
    }

    @Override
    public void unbind() {
        WatchSnapChatActivity target = this.target;
        // target doubles as the bound flag: it is set to null next, so a second unbind reaches
        // this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoView = null;
        target.mLayoutMask = null;
        target.progress = null;
        target.ivBack = null;
        target.ivType = null;
        target.tvType = null;
        target.tvTip = null;
        target.tvVip = null;
        target.mProgressbar = null;

        // Detaching the listeners releases the anonymous classes that hold the activity as target.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        tvVipView.setOnClickListener(null);
        tvVipView = null;
    }
}
