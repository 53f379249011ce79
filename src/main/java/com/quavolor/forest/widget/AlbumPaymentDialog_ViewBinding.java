/*
 * Fills AlbumPaymentDialog's bound view fields from a view tree and clears them again.
 * ButterKnife.bind finds this class by the target's class name plus _ViewBinding and calls its
 * constructor.
 */
package com.quavolor.forest.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class AlbumPaymentDialog_ViewBinding implements Unbinder {
  private AlbumPaymentDialog target;

  public AlbumPaymentDialog_ViewBinding(AlbumPaymentDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, so binding
    // fails at construction rather than leaving a null field.
    target.mBtnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'mBtnClose'", ImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", TextView.class);
    target.mEtCost = Utils.findRequiredViewAsType(source, R.id.et_cost, "field 'mEtCost'", EditText.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    AlbumPaymentDialog target = this.target;
    // A second unbind call throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnClose = null;
    target.mNickName = null;
    target.mConfirm = null;
    target.mEtCost = null;
    target.mAvatar = null;
  }
}
