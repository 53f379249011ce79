/*
 * Adds spacing to the left of every item view and leaves the top, bottom and right offsets unset.
 */
package com.quavolor.forest.comment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleviewDecorationLeft extends RecyclerView.ItemDecoration {
    private int spacing;

    public RecycleviewDecorationLeft(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Applies to every position, so a spacing of 8 insets each item 8 px from the left.
        outRect.left = spacing;
    }
}
