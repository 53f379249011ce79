/*
 * Binds FavoriteActivity's back arrow, title and pull-to-refresh list, and routes debounced clicks
 * on the arrow to the no-argument onViewClicked(). Only the arrow is tracked, since it is the one
 * view with a listener to remove. unbind may run once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class FavoriteActivity_ViewBinding implements Unbinder {
    private FavoriteActivity target;

    private View ivImageView;

    public FavoriteActivity_ViewBinding(FavoriteActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        ivImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public final void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mPlmRecycler = Utils.findRequiredViewAsType(source, R.id.plm_recycler, "field 'mPlmRecycler'", PullLoadMoreRecyclerView.class);
    }

    @Override
    public void unbind() {
        FavoriteActivity activity = this.target;
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            activity.mIvImage = null;
            activity.mTxtTitle = null;
            activity.mPlmRecycler = null;
            // The listener captured the constructor's target parameter, so it is removed here
            // instead of relying on target being cleared.
            this.ivImageView.setOnClickListener(null);
            this.ivImageView = null;
        }
    }
}
