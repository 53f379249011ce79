/*
 * Butter Knife view binding for CityFragment. The constructor looks up each required view in the
 * inflated layout and casts it into the fragment's fields. It routes clicks on the four clickable
 * views to onViewClicked through debouncing listeners. unbind undoes this by nulling the
 * fragment's fields and detaching the listeners, and it may be called only once.
 */
package com.quavolor.forest.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class CityFragment_ViewBinding implements Unbinder {
  private CityFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the fragment's
   * own fields are cleared.
   */
  private View ivCityImageView;

  private View tvCityTitleView;

  private View tvCityRightView;

  private View ivCityRightView;

  public CityFragment_ViewBinding(final CityFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_city_image, "field 'ivCityImage' and method 'onViewClicked'");
    target.ivCityImage = Utils.castView(view, R.id.iv_city_image, "field 'ivCityImage'", ImageView.class);
    ivCityImageView = view;
    // Butter Knife's debouncing listener drops a click that comes before clicks are enabled again
    // on the next main-thread pass; onViewClicked then makes its own ClickDebouncer check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city_title, "field 'tvCityTitle' and method 'onViewClicked'");
    target.tvCityTitle = Utils.castView(view, R.id.tv_city_title, "field 'tvCityTitle'", TextView.class);
    tvCityTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city_right, "field 'tvCityRight' and method 'onViewClicked'");
    target.tvCityRight = Utils.castView(view, R.id.tv_city_right, "field 'tvCityRight'", TextView.class);
    tvCityRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_city_right, "field 'ivCityRight' and method 'onViewClicked'");
    target.ivCityRight = Utils.castView(view, R.id.iv_city_right, "field 'ivCityRight'", ImageView.class);
    ivCityRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The tab layout and the pager take no click listener, so they are looked up and cast in a
    // single step.
    target.tlCityTabLayout = Utils.findRequiredViewAsType(source, R.id.tl_city_tabLayout, "field 'tlCityTabLayout'", TabLayout.class);
    target.vpCityContent = Utils.findRequiredViewAsType(source, R.id.vp_city_content, "field 'vpCityContent'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CityFragment target = this.target;
    // Clearing target first makes a second unbind fail at once with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCityImage = null;
    target.tvCityTitle = null;
    target.tvCityRight = null;
    target.ivCityRight = null;
    target.tlCityTabLayout = null;
    target.vpCityContent = null;

    // Each listener closure captures the fragment, so detaching the listeners drops those
    // references along with the stored views.
    ivCityImageView.setOnClickListener(null);
    ivCityImageView = null;
    tvCityTitleView.setOnClickListener(null);
    tvCityTitleView = null;
    tvCityRightView.setOnClickListener(null);
    tvCityRightView = null;
    ivCityRightView.setOnClickListener(null);
    ivCityRightView = null;
  }
}
