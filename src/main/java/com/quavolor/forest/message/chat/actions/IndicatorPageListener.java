package com.quavolor.forest.message.chat.actions;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/**
 * Page listener that redraws the indicator for count pages each time a page is selected.
 * Scroll callbacks do nothing.
 */
public final class IndicatorPageListener implements ViewPager.OnPageChangeListener {
    final ViewGroup group;
    final int count;

    public IndicatorPageListener(ViewGroup group, int count) {
        this.group = group;
        this.count = count;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        PageIndicator.updateIndicator(group, count, position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
