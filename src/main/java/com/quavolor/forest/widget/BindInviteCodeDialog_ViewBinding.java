/*
 * Binds the avatar and nickname views of a BindInviteCodeDialog and sends clicks on its cancel and
 * confirm views to onViewClicked. The buttons are held here, not on the dialog, so unbind can
 * detach their listeners. unbind clears both fields and both listeners, and it throws if called a
 * second time.
 */
package com.quavolor.forest.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class BindInviteCodeDialog_ViewBinding implements Unbinder {
  private BindInviteCodeDialog target;

  private View viewCancel;

  private View viewConfirm;

  public BindInviteCodeDialog_ViewBinding(final BindInviteCodeDialog target, View source) {
    this.target = target;

    // The cast fails binding if the view with this id is not a CircleImageView.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A missing confirm id makes the whole binding fail, not just this click.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindInviteCodeDialog target = this.target;
    // Makes a repeat unbind fail immediately instead of hitting null view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mNickName = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
