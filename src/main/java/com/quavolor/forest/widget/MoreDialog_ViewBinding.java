/*
 * Wires a MoreDialog to its inflated view tree. The constructor looks up three required views by
 * id, stores one of them in the dialog's mBlack field, and sends clicks on all three to the
 * dialog's single onViewClicked(View), which must tell them apart by id. unbind() undoes this
 * exactly once, clearing the field and all three click listeners.
 */
package com.quavolor.forest.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class MoreDialog_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value here is what marks the bindings as
   * already cleared.
   */
  private MoreDialog target;

  /**
   * Kept only so unbind() can detach this view's click listener; the other two view fields serve
   * the same purpose.
   */
  private View viewBlack;

  private View viewAnonymousReport;

  private View viewCancel;

  public MoreDialog_ViewBinding(MoreDialog target, View source) {
    this.target = target;

    View view;
    // Fails if the layout has no view with this id; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.black, "field 'mBlack' and method 'onViewClicked'");
    target.mBlack = Utils.castView(view, R.id.black, "field 'mBlack'", TextView.class);
    viewBlack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.anonymous_report, "method 'onViewClicked'");
    viewAnonymousReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBlack = null;

    viewBlack.setOnClickListener(null);
    viewBlack = null;
    viewAnonymousReport.setOnClickListener(null);
    viewAnonymousReport = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
