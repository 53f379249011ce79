/*
 * Supplies the main screen's pages to the fragment-switching pager. getItem creates each page
 * fragment the first time it is asked for and caches it in a field, so later calls return the same
 * instance. getCount and getItem both read micSwitchEnabled, which is read once from stored
 * preferences when the adapter is built. When that flag is off, the count drops to four and
 * positions from 2 upward shift by one, so the third page is never produced.
 */
package com.quavolor.forest.adapter;

import android.support.v4.app.Fragment;

import com.quavolor.forest.fragment.AppointmentFragment;
import com.quavolor.forest.fragment.CityFragment;
import com.quavolor.forest.fragment.MessageFragment;
import com.quavolor.forest.fragment.SingFragment;
import com.quavolor.forest.fragment.UserFragment;

import app.util2.PrefsStore;

public final class MainPagerAdapter extends FragmentSwitcherPagerAdapter {

    private CityFragment cityFragment;//城市
    private AppointmentFragment appointmentFragment;//约会
    private SingFragment singFragment;//唱歌
    public MessageFragment messageFragment;//消息
    private UserFragment userFragment;//我的

    /**
     * Read once at construction and never re-read here, so the page count and the position shift
     * in getItem stay consistent for this adapter's lifetime.
     */
    private boolean micSwitchEnabled = PrefsStore.getInt("micSwitch") == 1;

    public MainPagerAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Fragment getItem(int position) {
        // 连麦关闭时跳过连麦电台
        if (!micSwitchEnabled && position > 1) position += 1;
        switch (position) {
            case 0:
                if (cityFragment == null)
                    cityFragment = CityFragment.newInstance("城市森林");
                return cityFragment;
            case 1:
                if (appointmentFragment == null)
                    appointmentFragment = AppointmentFragment.newInstance("约会电台");
                return appointmentFragment;
            case 2:
                if (singFragment == null)
                    singFragment = SingFragment.newInstance("连麦电台");
                return singFragment;
            case 3:
                if (messageFragment == null)
                    messageFragment = MessageFragment.newInstance("消息中心");
                return messageFragment;
            case 4:
                if (userFragment == null)
                    userFragment = UserFragment.newInstance("用户中心");
                return userFragment;
        }

        // Reached for any position that, after the shift, falls outside 0 to 4.
        return null;
    }

    public final int getCount() {
        if (micSwitchEnabled) return 5;
        else return 4;
    }
}
