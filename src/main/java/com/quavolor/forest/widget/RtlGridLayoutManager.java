/*
 * Grid layout manager that reports right-to-left layout unconditionally, so columns fill from the
 * right whatever the RecyclerView's own layout direction; its only constructor takes XML
 * attributes, so it is meant to be declared from a layout.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class RtlGridLayoutManager extends GridLayoutManager {
    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final boolean isLayoutRTL() {
        return true;
    }
}
