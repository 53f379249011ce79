/*
 * Connects an AppraiseViewHolder to the views in its item layout and releases them later. The
 * constructor looks up three required views by id and assigns them to the holder's fields, and
 * unbind clears those fields and the held target.
 */
package com.quavolor.forest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class AppraiseAdapter$AppraiseViewHolder_ViewBinding implements Unbinder {
    private AppraiseAdapter.AppraiseViewHolder target;

    public AppraiseAdapter$AppraiseViewHolder_ViewBinding(AppraiseAdapter.AppraiseViewHolder target, View source) {
        this.target = target;

        target.tvAppraise = Utils.findRequiredViewAsType(source, R.id.tv_appraise, "field 'tvAppraise'", TextView.class);
        target.tvAddAppraise = Utils.findRequiredViewAsType(source, R.id.tv_add_appraise, "field 'tvAddAppraise'", TextView.class);
        target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    }

    @Override
    public void unbind() {
        AppraiseAdapter.AppraiseViewHolder target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAppraise = null;
        target.tvAddAppraise = null;
        target.tvCount = null;
    }
}
