/*
 * Adds spacing below every item view in a RecyclerView and leaves the top, left and right offsets
 * unset.
 */
package com.quavolor.forest.comment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleviewDecorationDown extends RecyclerView.ItemDecoration {
    private int spacing;

    public RecycleviewDecorationDown(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // A spacing of 12 gives each item, including the last, a 12 px gap below it.
        outRect.bottom = spacing;
    }
}
