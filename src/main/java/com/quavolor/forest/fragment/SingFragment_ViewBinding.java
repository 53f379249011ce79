/*
 * Binds SingFragment's views from a layout root. Each required view is looked up by id, cast to
 * the type of its field and stored on the target. The four clickable views also get a debouncing
 * listener that forwards every tap to target.onViewClicked, and they are kept here so unbind can
 * detach those listeners later. unbind may run once; a second call throws.
 */
package com.quavolor.forest.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class SingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is what marks the bindings as already cleared.
   */
  private SingFragment target;

  /**
   * Held only so unbind can remove this view's listener after the target's own field has been
   * nulled.
   */
  private View viewBtnLeft;

  private View viewIvImage;

  private View viewBtnRight;

  private View viewIvSingMai;

  @UiThread
  public SingFragment_ViewBinding(final SingFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClicked'");
    target.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", TextView.class);
    viewBtnLeft = view;
    // The debouncing base class drops a tap that arrives while an earlier one is still being
    // handled, so one tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
    target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
    viewIvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The title gets no listener, so a typed lookup is enough and no copy of the view is kept in
    // this class.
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
    // Tab layout and pager are passive bindings, like the title.
    target.tlCityTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_city_tabLayout, "field 'tlCityTabLayout'", TabLayout.class);
    target.vpCityContent = Utils.findRequiredViewAsType(source, R.id.vp_city_content, "field 'vpCityContent'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_sing_mai, "field 'ivSingMai' and method 'onViewClicked'");
    target.ivSingMai = Utils.castView(view, R.id.iv_sing_mai, "field 'ivSingMai'", ImageView.class);
    viewIvSingMai = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind hit the guard above.
    this.target = null;

    target.mBtnLeft = null;
    target.mIvImage = null;
    target.mTxtTitle = null;
    target.mBtnRight = null;
    target.tlCityTabLayout = null;
    target.vpCityContent = null;
    target.ivSingMai = null;

    // Removing each listener drops the anonymous listener, which captures the target, from the
    // view.
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewIvImage.setOnClickListener(null);
    viewIvImage = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewIvSingMai.setOnClickListener(null);
    viewIvSingMai = null;
  }
}
