/*
 * Binds PerformanceDetailsActivity's back image, title and list fields to views found in a source
 * view, and makes the back image call onViewClicked. unbind clears the fields and the image's
 * listener. It works only once; a second call throws IllegalStateException.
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

public class PerformanceDetailsActivity_ViewBinding implements Unbinder {
    private PerformanceDetailsActivity target;

    /**
     * Kept so unbind can remove the back image's click listener.
     */
    private View ivImageView;

    public PerformanceDetailsActivity_ViewBinding(PerformanceDetailsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        ivImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onViewClicked takes no parameters here, so the clicked view is not passed on.
                target.onViewClicked();
            }
        });
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mPlmRecycler = Utils.findRequiredViewAsType(source, R.id.plm_recycler, "field 'mPlmRecycler'", PullLoadMoreRecyclerView.class);
    }

    @Override
    public void unbind() {
        PerformanceDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mPlmRecycler = null;

        ivImageView.setOnClickListener(null);
        ivImageView = null;

    }
}
