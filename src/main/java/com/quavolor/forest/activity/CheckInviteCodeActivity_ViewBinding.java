/*
 * Connects CheckInviteCodeActivity's annotated fields and click handler to its layout. The
 * constructor looks up each required view in the given root and casts it into the matching target
 * field. It routes clicks on the back image to onViewClicked through a debouncing listener. unbind
 * reverses this once, nulling the fields and removing the listener.
 */
package com.quavolor.forest.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class CheckInviteCodeActivity_ViewBinding implements Unbinder {
  private CheckInviteCodeActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's field has been cleared.
   */
  private View ivImageView;

  public CheckInviteCodeActivity_ViewBinding(final CheckInviteCodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'mLayoutEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckInviteCodeActivity target = this.target;
    // A second unbind throws, because the first call already set the target reference to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mRecycler = null;
    target.mLayoutEmpty = null;

    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
