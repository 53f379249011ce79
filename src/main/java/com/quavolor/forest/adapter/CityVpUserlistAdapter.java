/*
 * Supplies prebuilt CityVpFragment pages and their titles to a ViewPager by position. Titles must
 * have at least as many entries as fragments, because both lists are read with the same index.
 */
package com.quavolor.forest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quavolor.forest.fragment.CityVpFragment;

import java.util.List;

public class CityVpUserlistAdapter extends FragmentStatePagerAdapter {
    private List<String> titles;
    private List<CityVpFragment> fragments;

    public CityVpUserlistAdapter(FragmentManager fm, List<String> titles, List<CityVpFragment> fragments) {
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
        return fragments != null ? fragments.size() : 0;
    }

    /**
     * POSITION_NONE makes the pager drop and recreate every page on each notifyDataSetChanged, so
     * changed list contents show up as new fragments.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
