/*
 * Binds SingVpFragment's empty-state view, pull-to-refresh list and list container from a layout
 * root. It attaches no listeners, so unbind only nulls the three fields and drops the target, and
 * it throws if called a second time.
 */
package com.quavolor.forest.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class SingVpFragment_ViewBinding implements Unbinder {
  private SingVpFragment target;

  @UiThread
  public SingVpFragment_ViewBinding(SingVpFragment target, View source) {
    this.target = target;

    target.llNodatas = Utils.findRequiredViewAsType(source, R.id.ll_nodatas, "field 'llNodatas'", LinearLayout.class);
    target.prlList = Utils.findRequiredViewAsType(source, R.id.prl_list, "field 'prlList'", PullLoadMoreRecyclerView.class);
    target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SingVpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of nulling the fields again.
    this.target = null;

    target.llNodatas = null;
    target.prlList = null;
    target.llList = null;
  }
}
