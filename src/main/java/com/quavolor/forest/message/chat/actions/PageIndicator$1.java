package com.quavolor.forest.message.chat.actions;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

/**
 * Page listener that redraws the indicator for val$count pages each time a page is selected.
 * Scroll callbacks do nothing.
 */
public final class PageIndicator$1 implements ViewPager.OnPageChangeListener {
    final ViewGroup val$group;
    final int val$count;

    public PageIndicator$1(ViewGroup viewGroup, int i) {
        val$group = viewGroup;
        val$count = i;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public final void onPageSelected(int position) {
        PageIndicator.updateIndicator(val$group, val$count, position);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }
}
