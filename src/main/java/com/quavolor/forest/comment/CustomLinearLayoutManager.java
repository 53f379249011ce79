package com.quavolor.forest.comment;

import android.support.v7.widget.LinearLayoutManager;

/**
 * 描述：评论list是否能滚动
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    public boolean scrollEnabled = true;

    /**
     * When scrollEnabled is false, jy() returns false whatever super.jy() returns.
     */
    @Override
    public final boolean jy() {
        return scrollEnabled && super.jy();
    }

}
