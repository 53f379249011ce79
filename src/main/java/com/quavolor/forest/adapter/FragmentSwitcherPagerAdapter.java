package com.quavolor.forest.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

/**
 * Pager adapter that keeps each page as a fragment in the fragment manager, tagged by the
 * container id and the page position, and detaches it when the page is destroyed.
 */
public abstract class FragmentSwitcherPagerAdapter extends PagerAdapterBase {
    private final android.support.v4.app.FragmentManager fragmentManager;
    /**
     * One transaction is shared by all instantiateItem and destroyItem calls of an update and is
     * committed once in finishUpdate.
     */
    private FragmentTransaction fragmentTransaction = null;
    private Fragment currentFragment = null;

    public FragmentSwitcherPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }

        // The tag uses the position as item id, e.g. container 7 and position 2 give
        // "android:switcher:7:2". A fragment found under that tag is reused without calling
        // getItem.
        long itemId = position;

        // Do we already have this fragment?
        String name = makeFragmentTag(container.getId(), itemId);
        Fragment fragment = fragmentManager.findFragmentByTag(name);
        if (fragment != null) {
            fragmentTransaction.attach(fragment);
        } else {
            fragment = getItem(position);
            fragmentTransaction.add(container.getId(), fragment,
                    makeFragmentTag(container.getId(), itemId));
        }
        // Only the shown page is instantiated, so it becomes currentFragment with menu visibility
        // and the user-visible hint on. The page shown before is detached by destroyItem.
        if (fragment != currentFragment) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            currentFragment = fragment;
        }

        return fragment;
    }

    @Override
    public final void destroyItem(Object object) {
        if (fragmentTransaction == null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        fragmentTransaction.detach((Fragment) object);
    }

    @Override
    public final void finishUpdate() {
        if (fragmentTransaction != null) {
            // Runs immediately and does not throw if state is already saved. Clearing the field
            // makes the next update start a new transaction.
            fragmentTransaction.commitNowAllowingStateLoss();
            fragmentTransaction = null;
        }
    }

    /**
     * Return the fragment tag for the given container id and item id.
     */
    private static String makeFragmentTag(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
