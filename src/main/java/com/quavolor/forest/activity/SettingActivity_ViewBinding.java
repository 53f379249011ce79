/*
 * Attaches SettingActivity's four view fields and sends clicks from nine rows to
 * onViewClicked(View), which switches on the clicked view's id. Every clickable view is kept in
 * its own field so that unbind() can remove each listener, including those of the five rows that
 * have no field in the activity. unbind() nulls the activity fields and the listener references,
 * and it throws if called a second time.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.UserCenterItem;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value marks the bindings as released.
   */
  private SettingActivity target;

  private View viewIvImage;

  private View viewLayoutPhone;

  private View viewLayoutClear;

  private View viewLayoutMessagePush;

  private View viewLayoutPassword;

  private View viewLayoutGesturePassword;

  private View viewLayoutUserAgreement;

  private View viewLayoutAbout;

  private View viewLayoutLogout;

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout and names the field or method in the
    // message, so a layout change fails at bind time rather than later with a null.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    viewIvImage = view;
    // Clicks pass through a debouncing listener that drops taps arriving in quick succession, so
    // one burst opens one screen or dialog. The clicked view p0 is passed on because onViewClicked
    // switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_phone, "field 'mLayoutPhone' and method 'onViewClicked'");
    target.mLayoutPhone = Utils.castView(view, R.id.layout_phone, "field 'mLayoutPhone'", UserCenterItem.class);
    viewLayoutPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_clear, "field 'mLayoutClear' and method 'onViewClicked'");
    target.mLayoutClear = Utils.castView(view, R.id.layout_clear, "field 'mLayoutClear'", UserCenterItem.class);
    viewLayoutClear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title has no click handler, so it is found and cast in one step and needs no listener
    // field.
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    // From here on, the rows are bound only for clicks. Their views are kept solely so that
    // unbind() can clear the listeners.
    view = Utils.findRequiredView(source, R.id.layout_message_push, "method 'onViewClicked'");
    viewLayoutMessagePush = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_password, "method 'onViewClicked'");
    viewLayoutPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_gesture_password, "method 'onViewClicked'");
    viewLayoutGesturePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_agreement, "method 'onViewClicked'");
    viewLayoutUserAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_about, "method 'onViewClicked'");
    viewLayoutAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_logout, "method 'onViewClicked'");
    viewLayoutLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Stops a double unbind, which would otherwise call methods on view references that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mLayoutPhone = null;
    target.mLayoutClear = null;
    target.mTxtTitle = null;

    // Listeners are cleared before the references are dropped, so no row can keep calling into a
    // released activity.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewLayoutPhone.setOnClickListener(null);
    viewLayoutPhone = null;
    viewLayoutClear.setOnClickListener(null);
    viewLayoutClear = null;
    viewLayoutMessagePush.setOnClickListener(null);
    viewLayoutMessagePush = null;
    viewLayoutPassword.setOnClickListener(null);
    viewLayoutPassword = null;
    viewLayoutGesturePassword.setOnClickListener(null);
    viewLayoutGesturePassword = null;
    viewLayoutUserAgreement.setOnClickListener(null);
    viewLayoutUserAgreement = null;
    viewLayoutAbout.setOnClickListener(null);
    viewLayoutAbout = null;
    viewLayoutLogout.setOnClickListener(null);
    viewLayoutLogout = null;
  }
}
