/*
 * Connects ChooseGenderActivity's annotated fields and its single click handler to the layout. The
 * constructor finds the back image, title and gender widget and casts them into the target's
 * fields. It attaches debouncing listeners to the back image and the confirm button, each passing
 * the clicked view to onViewClicked so that method can switch on the id. unbind may run once: it
 * clears the target's fields and detaches both listeners.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.ChooseGender;

public class ChooseGenderActivity_ViewBinding implements Unbinder {
  private ChooseGenderActivity target;

  private View ivImageView;

  /**
   * The confirm button has no field in the activity, so this reference is the only way unbind can
   * remove its listener.
   */
  private View confirmView;

  public ChooseGenderActivity_ViewBinding(final ChooseGenderActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mLayoutGender = Utils.findRequiredViewAsType(source, R.id.layout_gender, "field 'mLayoutGender'", ChooseGender.class);
    // The confirm view is only located, not cast, because it is used just for its click listener.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChooseGenderActivity target = this.target;
    // Throws if called again after the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mLayoutGender = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
