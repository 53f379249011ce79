/*
 * Binds the pager and the page counter of ViewPagerActivity from its root view and checks each
 * view's type. unbind clears both fields and throws if called again.
 */
package com.quavolor.forest.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class ViewPagerActivity_ViewBinding implements Unbinder {
    private ViewPagerActivity target;

    public ViewPagerActivity_ViewBinding(ViewPagerActivity target, View source) {
        this.target = target;

        target.vpPager = Utils.findRequiredViewAsType(source, R.id.vp_pager, "field 'vpPager'", ViewPager.class);
        target.tvItemTitle = Utils.findRequiredViewAsType(source, R.id.tv_item_title, "field 'tvItemTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        ViewPagerActivity target = this.target;
        if (target == null) {
            // A null target means the bindings were already cleared.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.vpPager = null;
        target.tvItemTitle = null;
    }
}
