/*
 * Gives every item spacing below it, and only the item at adapter position 0 gets a top offset of
 * spacing plus 160.
 */
package com.quavolor.forest.comment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleviewDecorationTopBig extends RecyclerView.ItemDecoration {
    private int spacing;

    public RecycleviewDecorationTopBig(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any other position, including RecyclerView.NO_POSITION, leaves top untouched.
        if (parent.getChildAdapterPosition(view) == 0) {
            // Extra 160 px goes above the position 0 view only: spacing 20 gives top 180.
            outRect.top = spacing + 160;
        }
        // Set for every position, so consecutive items end up exactly spacing apart.
        outRect.bottom = spacing;
    }
}
