/*
 * Feeds a caller-supplied list of album fragments to a ViewPager through a state-saving pager
 * adapter; the pager takes the page count from the list and asks for each page by index.
 * getItemPosition returns the public positionNone field, so callers decide whether pages survive a
 * data refresh.
 */
package com.quavolor.forest.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.quavolor.forest.fragment.BaseAlbumFragment;

import java.util.List;

public class AlbumPreviewAdapter<T extends BaseAlbumFragment> extends FragmentStatePagerAdapter {
    public List<T> fragments;

    /**
     * Defaults to POSITION_UNCHANGED, which keeps existing pages on notifyDataSetChanged; setting
     * POSITION_NONE makes the pager drop and recreate them.
     */
    public int positionNone = FragmentStatePagerAdapter.POSITION_UNCHANGED;

    /**
     * @param fragments : 需要加载到ViewPager容器中的Fragment数组
     */
    public AlbumPreviewAdapter(FragmentManager fm, List<T> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    /**
     * 获取总的Fragment个数
     */
    @Override
    public int getCount() {
        // A null list counts as zero pages instead of failing.
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public final T getItem(int position) {
        // No bounds check here, because the pager only requests indices below getCount.
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return positionNone;
    }
}
