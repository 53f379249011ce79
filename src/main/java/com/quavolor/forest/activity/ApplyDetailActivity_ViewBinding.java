/*
 * ButterKnife binding for ApplyDetailActivity. The constructor looks up each view by id, checks
 * its type, fills the matching field and routes iv_image clicks to onViewClicked through a
 * debouncing listener. unbind clears those fields and the listener, and throws if called a second
 * time.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class ApplyDetailActivity_ViewBinding implements Unbinder {
  private ApplyDetailActivity target;

  /**
   * Kept so unbind can detach the click listener set in the constructor.
   */
  private View viewIvImage;

  public ApplyDetailActivity_ViewBinding(final ApplyDetailActivity target, View source) {
    this.target = target;

    View view;
    target.llAppointmentNodatas = Utils.findRequiredViewAsType(source, R.id.ll_appointment_nodatas, "field 'llAppointmentNodatas'", LinearLayout.class);
    target.prlApplyList = Utils.findRequiredViewAsType(source, R.id.prl_apply_list, "field 'prlApplyList'", PullLoadMoreRecyclerView.class);
    target.llAppointmentList = Utils.findRequiredViewAsType(source, R.id.ll_appointment_list, "field 'llAppointmentList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyDetailActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAppointmentNodatas = null;
    target.prlApplyList = null;
    target.llAppointmentList = null;
    target.ivImage = null;
    target.txtTitle = null;

    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
  }
}
