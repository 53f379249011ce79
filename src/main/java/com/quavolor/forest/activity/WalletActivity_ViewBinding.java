/*
 * Connects WalletActivity's annotated view fields and its back-arrow click handler to the inflated
 * layout, and undoes that on unbind. The constructor looks up each required view by id and casts
 * it into the matching target field. It also wires the arrow to onViewClicked through a debouncing
 * listener. unbind nulls those fields and the listener so the activity's views are released.
 */
package com.quavolor.forest.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class WalletActivity_ViewBinding implements Unbinder {
    private WalletActivity target;

    private View ivImageView;

    public WalletActivity_ViewBinding(WalletActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        ivImageView = view;
        // The debouncing listener suppresses immediate repeat clicks, so a quick double tap on the
        // arrow goes back once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
        target.mVpWallet = Utils.findRequiredViewAsType(source, R.id.vp_wallet, "field 'mVpWallet'", ViewPager.class);
    }

    @Override
    public void unbind() {
        WalletActivity target = this.target;
        // A second unbind throws, since the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mTabLayout = null;
        target.mVpWallet = null;

        this.ivImageView.setOnClickListener(null);
        this.ivImageView = null;
    }
}
