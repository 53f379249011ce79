/*
 * Connects a CustomerServiceAdapter.ViewHolder to its title, contact and copy views and releases
 * them later. The constructor finds each required view by id and casts it to the field's type, and
 * unbind clears the three fields.
 */
package com.quavolor.forest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class CustomerServiceAdapter$ViewHolder_ViewBinding implements Unbinder {
    private CustomerServiceAdapter.ViewHolder target;

    public CustomerServiceAdapter$ViewHolder_ViewBinding(CustomerServiceAdapter.ViewHolder target,
                                                         View source) {
        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContact = Utils.findRequiredViewAsType(source, R.id.tv_contact, "field 'mTvContact'", TextView.class);
        target.mBtnCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy, "field 'mBtnCopy'", TextView.class);
    }

    @Override
    public void unbind() {
        CustomerServiceAdapter.ViewHolder target = this.target;
        // Unbinding twice throws IllegalStateException because the first call already cleared
        // target, so each binding can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvContact = null;
        target.mBtnCopy = null;
    }
}
