/*
 * Feeds a ViewPager with a list of SingVpFragment pages and matching tab titles through
 * FragmentStatePagerAdapter, which saves state for pages that move off screen. titles needs at
 * least as many entries as fragments, because getPageTitle indexes it by the same position.
 */
package com.quavolor.forest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.quavolor.forest.fragment.SingVpFragment;

import java.util.List;

public class SingVpUserlistAdapter extends FragmentStatePagerAdapter {

    private List<String> titles;
    private List<SingVpFragment> fragments;

    public SingVpUserlistAdapter(FragmentManager fragmentManager, List<String> titles, List<SingVpFragment> fragments) {
        super(fragmentManager);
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
        return fragments != null ? fragments.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reports every page as gone when notifyDataSetChanged runs, so the pager recreates its
        // pages from the current fragments list.
        return PagerAdapter.POSITION_NONE;
    }
}
