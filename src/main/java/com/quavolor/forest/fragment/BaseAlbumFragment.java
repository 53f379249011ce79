/*
 * Defers loadContent until the fragment has both had onActivityCreated and been made visible, in
 * either order, and runs it at most once per instance. Subclasses also implement handleEvent to
 * take updates pushed by the host.
 */
package com.quavolor.forest.fragment;

import android.os.Bundle;

public abstract class BaseAlbumFragment extends BaseFragment {

    protected boolean created;
    protected boolean visibleToUser;
    protected boolean loaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;
        startLoadingIfReady();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        startLoadingIfReady();
    }

    private boolean startLoadingIfReady() {
        // Either call may come first: a visible hint before onActivityCreated only records the
        // flag, and onActivityCreated then loads; loaded blocks every later call.
        if (visibleToUser && created && !loaded) {
            loadContent();
            loaded = true;
            return true;
        }
        return false;
    }

    public abstract void handleEvent(int position, Bundle bundle);

    public abstract void loadContent();
}
