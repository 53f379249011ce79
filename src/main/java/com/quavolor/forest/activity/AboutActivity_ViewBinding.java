/*
 * Puts AboutActivity's header image, title and version views into its fields and sends debounced
 * clicks on the image to onViewClicked; unbind undoes this once, clearing the fields and the
 * listener.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Kept only so unbind can detach the click listener from the image view.
   */
  private View ivImageView;

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View ivImage;
    // findRequiredView throws with the quoted description if the layout lacks iv_image, so the
    // layout must contain it.
    ivImage = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(ivImage, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    ivImageView = ivImage;
    ivImage.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind call throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mTvVersion = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
