package com.quavolor.forest.comment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecycleviewDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public RecycleviewDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Top spacing applies only when getChildAdapterPosition(view) is 0, so with spacing 8 adjacent views sit 8 px
        // apart, not 16.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
        outRect.left = spacing;
        outRect.right = spacing;
    }
}
