/*
 * Adds spacing above every item view and leaves the bottom, left and right offsets unset.
 */
package com.quavolor.forest.comment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleviewDecorationTop extends RecyclerView.ItemDecoration {
    private int spacing;

    public RecycleviewDecorationTop(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Position 0 also gets this offset, so with spacing 10 the first item sits 10 px lower.
        outRect.top = spacing;
    }
}
