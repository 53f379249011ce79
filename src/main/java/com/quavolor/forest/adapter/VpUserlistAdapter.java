/*
 * Feeds a list of tab fragments and their titles to a state-saving pager, with each title matched
 * to its fragment by index.
 */
package com.quavolor.forest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class VpUserlistAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private List<Fragment> fragments;

    public VpUserlistAdapter(android.support.v4.app.FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }


    @Override
    public final Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        // A null fragment list counts as zero pages. getPageTitle needs at least as many titles as
        // fragments.
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // 防止notifyDataSetChanged()不刷新
        return POSITION_NONE;
    }
}
