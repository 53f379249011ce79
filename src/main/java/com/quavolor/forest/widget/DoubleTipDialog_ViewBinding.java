/*
 * Looks up the four tip-dialog views in the given source view by id and assigns them to the
 * dialog's fields, failing if any is absent or of another type; unbind then clears those fields.
 */
package com.quavolor.forest.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class DoubleTipDialog_ViewBinding implements Unbinder {
  private DoubleTipDialog target;

  public DoubleTipDialog_ViewBinding(DoubleTipDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
    target.mCancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'mCancel'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    DoubleTipDialog target = this.target;
    // A second unbind call throws, because the first clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvTip = null;
    target.mCancel = null;
    target.mConfirm = null;
  }
}
