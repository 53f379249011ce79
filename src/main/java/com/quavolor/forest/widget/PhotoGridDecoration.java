/*
 * Adds pixel gaps between items of a photo grid RecyclerView: a half-dp gap on the left of every
 * item, and a one-dp gap above every item from adapter position 4 on.
 */
package com.quavolor.forest.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util2.DisplayUtils;

/**
 * 主页用户相册RecycleView分割线
 */
public class PhotoGridDecoration extends RecyclerView.ItemDecoration {

    /**
     * Converted to pixels once, when the class loads.
     */
    public static final int horizontalGap = DisplayUtils.dip2px(0.5f);
    public static final int verticalGap = DisplayUtils.dip2px(1f);

    public PhotoGridDecoration() {
        super();
    }

    /**
     * @param outRect 矩形对象, 用于确定分割线的范围
     * @param view    当前的子view
     * @param parent  父布局, 存在RecyclerView的所有信息
     * @param state   当前的状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // 横向间距
        outRect.left = horizontalGap;
        // 当不是第一行时候才创建顶部间距
        if (pos >= 4) {
            // Positions 0 to 3 get no top gap; e.g. position 5 gets verticalGap on top and
            // horizontalGap on the left.
            outRect.top = verticalGap;
        }
    }
}
