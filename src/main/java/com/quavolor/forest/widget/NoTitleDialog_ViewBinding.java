/*
 * Looks up the tip, cancel and confirm TextViews for a NoTitleDialog and stores them in its
 * fields. unbind() nulls them and throws if it is called again.
 */
package com.quavolor.forest.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class NoTitleDialog_ViewBinding implements Unbinder {
  private NoTitleDialog target;

  public NoTitleDialog_ViewBinding(NoTitleDialog target, View source) {
    this.target = target;

    // The lookups run in order and stop at the first missing or wrongly typed view by throwing.
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    NoTitleDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
