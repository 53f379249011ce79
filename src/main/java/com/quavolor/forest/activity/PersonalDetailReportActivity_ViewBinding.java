/*
 * Finds the views of a report screen inside source, stores them on PersonalDetailReportActivity's
 * fields and routes clicks on the image and the right-hand button to the activity's onViewClicked.
 * The constructor looks up each view, checks its class and assigns it. unbind later nulls those
 * fields and detaches both listeners, and it can run only once per binding.
 */
package com.quavolor.forest.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.SingleSelectView;

public class PersonalDetailReportActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which treats a null value as proof that it
   * already ran.
   */
  private PersonalDetailReportActivity target;

  /**
   * Kept apart from target.mIvImage so unbind can still reach this view and remove its listener
   * after it has cleared the activity's fields.
   */
  private View viewIvImage;

  private View viewBtnRight;

  public PersonalDetailReportActivity_ViewBinding(final PersonalDetailReportActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if source lacks the id; any field
    // assigned before the failing lookup stays set on the target.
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
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
    target.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", TextView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mSelectorView = Utils.findRequiredViewAsType(source, R.id.selector_view, "field 'mSelectorView'", SingleSelectView.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mEtInputMessage = Utils.findRequiredViewAsType(source, R.id.et_input_message, "field 'mEtInputMessage'", EditText.class);
  }

  @Override
  public void unbind() {
    PersonalDetailReportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes a second call fail fast instead of touching
    // the activity again.
    this.target = null;

    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mBtnRight = null;
    target.mSelectorView = null;
    target.mRecycler = null;
    target.mEtInputMessage = null;

    // Each listener captured the final target parameter, so it must be removed, or the views would
    // keep the activity reachable and keep calling it.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
  }
}
