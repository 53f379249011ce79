/*
 * Gives every RecyclerView item a 1-pixel top offset, leaving a gap above each item; nothing is
 * drawn into it.
 */
package com.quavolor.forest.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LineDecoration extends RecyclerView.ItemDecoration{

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    outRect.top=1;

  }
}
