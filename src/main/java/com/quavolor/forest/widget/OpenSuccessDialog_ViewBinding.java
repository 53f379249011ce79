/*
 * Binds the title, tip and confirm TextViews of an OpenSuccessDialog from a view tree and nulls
 * them in unbind(). Calling unbind() twice throws IllegalStateException.
 */
package com.quavolor.forest.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class OpenSuccessDialog_ViewBinding implements Unbinder {
  private OpenSuccessDialog target;

  public OpenSuccessDialog_ViewBinding(OpenSuccessDialog target, View source) {
    this.target = target;

    // Each call fails if the id is missing or the view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
  }

  @Override
  public void unbind() {
    OpenSuccessDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTip = null;
    target.confirm = null;
  }
}
