/*
 * Binds and clears the three TextView fields of a RechargeAdapter.ViewHolder. The constructor
 * looks up each view by id inside the given row view and stores it on the holder, and unbind sets
 * them back to null. Unbind works once per binding: a second call finds the holder reference
 * already cleared and throws IllegalStateException.
 */
package com.quavolor.forest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class RechargeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private RechargeAdapter.ViewHolder viewHolder;

    public RechargeAdapter$ViewHolder_ViewBinding(RechargeAdapter.ViewHolder viewHolder, View view) {
        this.viewHolder = viewHolder;
        viewHolder.mTvForest = Utils.findRequiredViewAsType(view, R.id.tv_forest, "field 'mTvForest'", TextView.class);
        viewHolder.mTvPrice = Utils.findRequiredViewAsType(view, R.id.tv_price, "field 'mTvPrice'", TextView.class);
        viewHolder.mTvOriginalPrice = Utils.findRequiredViewAsType(view, R.id.tv_original_price, "field 'mTvOriginalPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        RechargeAdapter.ViewHolder viewHolder = this.viewHolder;
        if (viewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the stored reference before the fields is what makes a repeated unbind fail at
        // the check above.
        this.viewHolder = null;
        viewHolder.mTvForest = null;
        viewHolder.mTvPrice = null;
        viewHolder.mTvOriginalPrice = null;
    }
}
