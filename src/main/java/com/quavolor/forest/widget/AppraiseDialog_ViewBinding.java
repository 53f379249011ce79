/*
 * Connects an AppraiseDialog's view fields to views found under a given root view, and sends
 * clicks on three of them to the dialog's onViewClicked. The constructor looks up each required
 * view by id, casts it to the field's type and stores it on the target. It also keeps the three
 * clickable views in its own fields so that unbind can detach their listeners. unbind clears the
 * target's fields and then the listeners, and may run only once per binding.
 */
package com.quavolor.forest.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class AppraiseDialog_ViewBinding implements Unbinder {
  private AppraiseDialog target;

  /**
   * Kept so unbind can remove the listener, because unbind nulls the target's ivClose before it
   * reaches the listeners.
   */
  private View viewIvClose;

  private View viewTvAnonymousAppraise;

  private View viewTvReport;

  public AppraiseDialog_ViewBinding(final AppraiseDialog target, View source) {
    this.target = target;

    View view;
    // Binding fails when the id is absent under source, and the quoted text names the field and
    // method in that failure message.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    // A debounced listener drops a click that arrives before the previous debounced click has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.rvAppraise = Utils.findRequiredViewAsType(source, R.id.rv_appraise, "field 'rvAppraise'", RecyclerView.class);
    // Same pattern as the close icon: one lookup feeds both the typed field and the stored click
    // view.
    view = Utils.findRequiredView(source, R.id.tv_anonymous_appraise, "field 'tvAnonymousAppraise' and method 'onViewClicked'");
    target.tvAnonymousAppraise = Utils.castView(view, R.id.tv_anonymous_appraise, "field 'tvAnonymousAppraise'", TextView.class);
    viewTvAnonymousAppraise = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvAppraiseTips = Utils.findRequiredViewAsType(source, R.id.tv_appraise_tips, "field 'tvAppraiseTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_report, "field 'tvReport' and method 'onViewClicked'");
    target.tvReport = Utils.castView(view, R.id.tv_report, "field 'tvReport'", TextView.class);
    viewTvReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AppraiseDialog target = this.target;
    // Makes a second unbind fail at once, since the stored view fields would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvNickname = null;
    target.rvAppraise = null;
    target.tvAnonymousAppraise = null;
    target.ivAvatar = null;
    target.tvAppraiseTips = null;
    target.tvReport = null;

    // The anonymous listeners capture the target, so clearing them stops these views from keeping
    // the dialog reachable.
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewTvAnonymousAppraise.setOnClickListener(null);
    viewTvAnonymousAppraise = null;
    viewTvReport.setOnClickListener(null);
    viewTvReport = null;
  }
}
