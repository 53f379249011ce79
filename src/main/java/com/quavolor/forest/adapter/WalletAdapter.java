/*
 * Supplies wallet tab fragments and their titles, matched by index, to a state-saving pager.
 */
package com.quavolor.forest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class WalletAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public WalletAdapter(android.support.v4.app.FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list means no pages. getItemPosition is not overridden, so the pager's
        // default keeps existing pages in place on a data-set change.
        return fragments == null ? 0 : fragments.size();
    }
}
