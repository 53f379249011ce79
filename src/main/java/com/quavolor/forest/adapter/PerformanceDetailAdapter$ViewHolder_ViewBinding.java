/*
 * Connects a PerformanceDetailAdapter.ViewHolder to the title, time and fraction text views of its
 * row, and disconnects them on unbind. Each view is found by id and assigned to the matching
 * holder field.
 */
package com.quavolor.forest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class PerformanceDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
    private PerformanceDetailAdapter.ViewHolder target;

    public PerformanceDetailAdapter$ViewHolder_ViewBinding(PerformanceDetailAdapter.ViewHolder target, View source) {
        this.target = target;

        // A lookup throws, naming the field, when the id is absent or the view is not a TextView.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvFraction = Utils.findRequiredViewAsType(source, R.id.tv_fraction, "field 'mTvFraction'", TextView.class);
    }

    @Override
    public void unbind() {
        PerformanceDetailAdapter.ViewHolder target = this.target;
        // The target is cleared after this check, so unbinding twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvTime = null;
        target.mTvFraction = null;
    }
}
