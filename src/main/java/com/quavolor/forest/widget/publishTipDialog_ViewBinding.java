/*
 * Fills publishTipDialog's four bound TextView fields from a source view and clears them again on
 * unbind. Each lookup uses ButterKnife's required-view helper, which fails when the id is absent
 * or the view has the wrong type, naming the field in the message.
 */
package com.quavolor.forest.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class publishTipDialog_ViewBinding implements Unbinder {
  private publishTipDialog target;

  public publishTipDialog_ViewBinding(publishTipDialog target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContentOne = Utils.findRequiredViewAsType(source, R.id.tv_content_one, "field 'tvContentOne'", TextView.class);
    target.tvContentTwo = Utils.findRequiredViewAsType(source, R.id.tv_content_two, "field 'tvContentTwo'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
  }

  @Override
  public void unbind() {
    publishTipDialog target = this.target;
    // A second unbind throws, because the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContentOne = null;
    target.tvContentTwo = null;
    target.cancel = null;
  }
}
