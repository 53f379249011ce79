/*
 * Connects PrivacyActivity's annotated fields to views in an inflated layout and clears them
 * again. The constructor looks up each view by id and casts it to the field's type; ButterKnife's
 * findRequired helpers throw when an id is missing, naming the field in the message. A click on
 * the image view goes through DebouncingOnClickListener to onViewClicked. unbind nulls each field
 * and removes the click listener, and it may run only once.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.SingleSelectView;
import com.quavolor.forest.widget.SwitchItem;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View ivImageView;

  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mPersonalSelect = Utils.findRequiredViewAsType(source, R.id.personal_select, "field 'mPersonalSelect'", SingleSelectView.class);
    target.mTbHideDistance = Utils.findRequiredViewAsType(source, R.id.tb_hide_distance, "field 'mTbHideDistance'", SwitchItem.class);
    target.mHideAccountTip = Utils.findRequiredViewAsType(source, R.id.hide_account_tip, "field 'mHideAccountTip'", TextView.class);
    target.mTbHideAccount = Utils.findRequiredViewAsType(source, R.id.tb_hide_account, "field 'mTbHideAccount'", SwitchItem.class);
    // mTitle is declared as a plain View, so no type cast is needed.
    target.mTitle = Utils.findRequiredView(source, R.id.block_title_verify_video, "field 'mTitle'");
    target.mTbHideVerifyVideo = Utils.findRequiredViewAsType(source, R.id.tb_hide_verify_video, "field 'mTbHideVerifyVideo'", SwitchItem.class);
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mPersonalSelect = null;
    target.mTbHideDistance = null;
    target.mHideAccountTip = null;
    target.mTbHideAccount = null;
    target.mTitle = null;
    target.mTbHideVerifyVideo = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
