/*
 * Fills the three TextView fields of a NoLocationDialog from the given view tree and clears them
 * again in unbind(), which may run only once.
 */
package com.quavolor.forest.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class NoLocationDialog_ViewBinding implements Unbinder {
  private NoLocationDialog target;

  public NoLocationDialog_ViewBinding(NoLocationDialog target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not a TextView, so the layout must
    // contain all three.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.confirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'confirm'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    NoLocationDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.confirm = null;
    target.cancel = null;
  }
}
