/*
 * Connects a RegisterInviteActivity to its layout. Three views are stored in the activity's
 * fields, and clicks on six views (the back image plus five buttons) are all forwarded through
 * debouncing listeners to the activity's onViewClicked. The six clickable views are kept in fields
 * so that unbind can remove their listeners. unbind clears the activity's fields and throws if it
 * is called a second time.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class RegisterInviteActivity_ViewBinding implements Unbinder {
  private RegisterInviteActivity target;

  /**
   * iv_image is the only view here that is both an activity field and a click target. The other
   * five are held only in this class, so these references are how unbind reaches them.
   */
  private View viewIvImage;

  private View viewConfirm;

  private View viewBtnJoin;

  private View viewBtnJoined;

  private View viewBtnApply;

  private View viewBtnAppliedCode;

  public RegisterInviteActivity_ViewBinding(final RegisterInviteActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so if iv_image is missing from the
    // layout the resulting error says what needed it.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mInvitedCode = Utils.findRequiredViewAsType(source, R.id.invited_code, "field 'mInvitedCode'", EditText.class);
    // Registration order here differs from the @OnClick id list, and this has no effect: each view
    // gets its own listener, and every listener calls the same handler.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_join, "method 'onViewClicked'");
    viewBtnJoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_joined, "method 'onViewClicked'");
    viewBtnJoined = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onViewClicked'");
    viewBtnApply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_applied_code, "method 'onViewClicked'");
    viewBtnAppliedCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterInviteActivity target = this.target;
    // this.target doubles as the bound flag. Nulling it before clearing fields means a repeated
    // unbind throws at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mInvitedCode = null;

    // Setting each listener to null stops the views from referencing the activity through the
    // anonymous listeners.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
    viewBtnJoin.setOnClickListener(null);
    viewBtnJoin = null;
    viewBtnJoined.setOnClickListener(null);
    viewBtnJoined = null;
    viewBtnApply.setOnClickListener(null);
    viewBtnApply = null;
    viewBtnAppliedCode.setOnClickListener(null);
    viewBtnAppliedCode = null;
  }
}
