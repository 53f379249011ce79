/*
 * Connects a RegisterActivity to its inflated layout. The constructor looks up each required view
 * under the given root, stores seven of them in the activity's fields, and routes clicks on six
 * views to the activity's single onViewClicked handler. Clicks pass through debouncing listeners,
 * so rapid repeated taps are not all delivered. The six clickable views are kept here so that
 * unbind can detach their listeners. unbind may be called once, and afterwards the activity's
 * bound fields are null.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Clickable views are held here as well as in the activity, because next and the three social
   * buttons have no activity field and unbind still has to reach them.
   */
  private View viewIvImage;

  private View viewFetchCode;

  private View viewNext;

  private View viewBtnQq;

  private View viewBtnWx;

  private View viewBtnWb;

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception carrying this description string if the layout lacks
    // the id, so a missing view shows up at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mBarIvImage' and method 'onViewClicked'");
    target.mBarIvImage = Utils.castView(view, R.id.iv_image, "field 'mBarIvImage'", ImageView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mBarTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mBarTitle'", TextView.class);
    target.mBarBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBarBtnRight'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mVerificationCode = Utils.findRequiredViewAsType(source, R.id.verification_code, "field 'mVerificationCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fetch_code, "field 'mFetchCode' and method 'onViewClicked'");
    target.mFetchCode = Utils.castView(view, R.id.fetch_code, "field 'mFetchCode'", TextView.class);
    viewFetchCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    // next, btn_qq, btn_wx and btn_wb are bound for clicks only, and all four share onViewClicked,
    // which receives the clicked view.
    view = Utils.findRequiredView(source, R.id.next, "method 'onViewClicked'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq, "method 'onViewClicked'");
    viewBtnQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wx, "method 'onViewClicked'");
    viewBtnWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wb, "method 'onViewClicked'");
    viewBtnWb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Clearing target first means a second unbind call fails this check and throws instead of
    // touching views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBarIvImage = null;
    target.mBarTitle = null;
    target.mBarBtnRight = null;
    target.mPhone = null;
    target.mVerificationCode = null;
    target.mFetchCode = null;
    target.mPassword = null;

    // Removing each listener drops the anonymous listener's reference to the activity, so these
    // views no longer keep it reachable.
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewFetchCode.setOnClickListener(null);
    viewFetchCode = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
    viewBtnQq.setOnClickListener(null);
    viewBtnQq = null;
    viewBtnWx.setOnClickListener(null);
    viewBtnWx = null;
    viewBtnWb.setOnClickListener(null);
    viewBtnWb = null;
  }
}
