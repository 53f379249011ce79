package com.quavolor.forest.comment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 描述：评论list是否能滚动
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    public boolean scrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * When scrollEnabled is false, this returns false whatever super.canScrollVertically() returns.
     */
    @Override
    public final boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

}
