/*
 * Item decoration that pads every RecyclerView item by one fixed space and gives the first adapter
 * item extra space on its leading side, so the outer edge and each gap between items are one space
 * wide.
 */
package com.quavolor.forest.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 *
 * RecyclerView item之间的间隔
 *
 */

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int mSpace;
    private int orientation = RecyclerView.HORIZONTAL;

    public SpacesItemDecoration(int space) {
        this.mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example for the horizontal branch with space 8: item 0 gets left 8 and right 8, later
        // items only right 8, so neighbours sit 8 apart rather than 16.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.left = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = mSpace;
            }
        } else {
            outRect.top = mSpace;
            outRect.right = mSpace;
            outRect.bottom = mSpace;
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = mSpace;
            }
        }
    }
}
