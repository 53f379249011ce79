/*
 * Wires ResetPwdActivity's views and clicks. The constructor looks up each required view in
 * source, casts it to the field's type and stores it on the target. It also attaches debouncing
 * click listeners that forward to onViewClicked for the back icon, the fetch-code view and the
 * reset button. unbind reverses this by nulling the target's fields and detaching those listeners.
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

public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  /**
   * The clickable views are kept here so unbind can detach their listeners. The reset button has
   * no field on the target, so btnResetView is its only reference here.
   */
  private View ivImageView;

  private View fetchCodeView;

  private View btnResetView;

  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is not found in source, so a
    // layout missing any of these ids stops construction.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mBarIvImage' and method 'onViewClicked'");
    target.mBarIvImage = Utils.castView(view, R.id.iv_image, "field 'mBarIvImage'", ImageView.class);
    ivImageView = view;
    // Butter Knife's debouncing listener calls doClick, which passes the clicked view on so
    // onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mBarTitle'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fetch_code, "field 'mFetchCode' and method 'onViewClicked'");
    target.mFetchCode = Utils.castView(view, R.id.fetch_code, "field 'mFetchCode'", TextView.class);
    fetchCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onViewClicked'");
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdActivity target = this.target;
    // A second call throws because the first one clears target. target is copied into a local
    // first so its fields can still be reset after this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarIvImage = null;
    target.mBarTitle = null;
    target.mPhone = null;
    target.mVerificationCode = null;
    target.mFetchCode = null;
    target.mPassword = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
    fetchCodeView.setOnClickListener(null);
    fetchCodeView = null;
    btnResetView.setOnClickListener(null);
    btnResetView = null;
  }
}
