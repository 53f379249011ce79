/*
 * Puts AgentActivity's toolbar, labels, bind button and three edit rows into its fields and
 * attaches debounced click listeners to five views, all forwarding to onViewClicked, which
 * dispatches on the view id. Views with listeners are kept in fields so unbind can detach them;
 * unbind may run only once.
 */
package com.quavolor.forest.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.EditItemView;

public class AgentActivity_ViewBinding implements Unbinder {
  private AgentActivity target;

  /**
   * Each stored view exists only so unbind can remove its listener; iv_back,
   * tv_performance_details and submit have no matching activity field.
   */
  private View btnBindView;

  private View tvTotalView;

  private View ivBackView;

  private View tvPerformanceDetailsView;

  private View submitView;

  public AgentActivity_ViewBinding(final AgentActivity target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    // Views that are both a field and a click target are found untyped, cast separately, then
    // given a listener; a missing id makes the lookup throw with the quoted description.
    view = Utils.findRequiredView(source, R.id.btn_bind, "field 'mBtnBind' and method 'onViewClicked'");
    target.mBtnBind = Utils.castView(view, R.id.btn_bind, "field 'mBtnBind'", TextView.class);
    btnBindView = view;
    // DebouncingOnClickListener ignores a tap that follows another too closely, which keeps a
    // quick double tap from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total, "field 'mTvTotal' and method 'onViewClicked'");
    target.mTvTotal = Utils.castView(view, R.id.tv_total, "field 'mTvTotal'", TextView.class);
    tvTotalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvFraction = Utils.findRequiredViewAsType(source, R.id.tv_fraction, "field 'mTvFraction'", TextView.class);
    target.mLayoutYourPhone = Utils.findRequiredViewAsType(source, R.id.layout_your_phone, "field 'mLayoutYourPhone'", EditItemView.class);
    target.mLayoutYourName = Utils.findRequiredViewAsType(source, R.id.layout_your_name, "field 'mLayoutYourName'", EditItemView.class);
    target.mLayoutApplyInfo = Utils.findRequiredViewAsType(source, R.id.layout_apply_info, "field 'mLayoutApplyInfo'", EditItemView.class);
    // These three views are bound for clicks only, but the layout must still contain them or
    // construction throws.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_performance_details, "method 'onViewClicked'");
    tvPerformanceDetailsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AgentActivity target = this.target;
    // A second unbind throws because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled and listeners removed so the views no longer reach the activity through
    // these bindings.
    target.mToolbar = null;
    target.mTvPhone = null;
    target.mBtnBind = null;
    target.mTvTotal = null;
    target.mTvFraction = null;
    target.mLayoutYourPhone = null;
    target.mLayoutYourName = null;
    target.mLayoutApplyInfo = null;

    btnBindView.setOnClickListener(null);
    btnBindView = null;
    tvTotalView.setOnClickListener(null);
    tvTotalView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvPerformanceDetailsView.setOnClickListener(null);
    tvPerformanceDetailsView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
