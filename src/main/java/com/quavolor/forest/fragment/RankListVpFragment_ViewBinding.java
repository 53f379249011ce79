/*
 * Connects RankListVpFragment to its layout: the constructor finds three views by id in the
 * inflated source and stores them in the fragment's fields, and unbind clears those fields again.
 */
package com.quavolor.forest.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class RankListVpFragment_ViewBinding implements Unbinder {
    private RankListVpFragment target;

    public RankListVpFragment_ViewBinding(RankListVpFragment target, View source) {
        this.target = target;

        target.llNodatas = Utils.findRequiredViewAsType(source, R.id.ll_nodatas, "field 'llNodatas'", LinearLayout.class);
        target.prlList = Utils.findRequiredViewAsType(source, R.id.prl_list, "field 'prlList'", PullLoadMoreRecyclerView.class);
        target.llList = Utils.findRequiredViewAsType(source, R.id.ll_list, "field 'llList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RankListVpFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of silently
        // passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llNodatas = null;
        target.prlList = null;
        target.llList = null;
    }
}
