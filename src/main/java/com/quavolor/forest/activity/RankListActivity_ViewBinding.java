/*
 * Binds RankListActivity's five view fields to views in source and hooks the back arrow's click to
 * the activity's no-argument onViewClicked. unbind nulls those fields and removes the one listener
 * it attached. It may run only once, and a second call throws.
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

public class RankListActivity_ViewBinding implements Unbinder {
    private RankListActivity target;

    /**
     * Only the back arrow gets a listener, so it is the single view kept for unbind to detach.
     */
    private View viewIvImage;

    public RankListActivity_ViewBinding(final RankListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
        target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
        viewIvImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is not passed on because the activity's handler takes no
                // arguments.
                target.onViewClicked();
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        // btnRight is bound as a field here but gets no click listener in this binding.
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
        target.tlCityTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_city_tabLayout, "field 'tlCityTabLayout'", TabLayout.class);
        target.vpCityContent = Utils.findRequiredViewAsType(source, R.id.vp_city_content, "field 'vpCityContent'", ViewPager.class);
    }

    @Override
    public void unbind() {
        RankListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.txtTitle = null;
        target.btnRight = null;
        target.tlCityTabLayout = null;
        target.vpCityContent = null;

        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
    }
}
