/*
 * Sets the dialog's mBalance and mRecycler fields to views found by id under the given root view,
 * and clears both again on unbind.
 */
package com.quavolor.forest.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class RechargeListDialog_ViewBinding implements Unbinder {
  private RechargeListDialog target;

  public RechargeListDialog_ViewBinding(RechargeListDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing from source or has another type, so
    // the layout must contain both views.
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RechargeListDialog target = this.target;
    // Clearing target right after this check makes unbind one-shot, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBalance = null;
    target.mRecycler = null;
  }
}
