// Stand-in for BaseRecyclerViewAdapterHelper's listener.OnItemClickListener (com.chad.library, not
// served): a touch listener added to a RecyclerView that reports a tap on a row with the row's
// position in the adapter's data.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    /** RecyclerView hands its touch listeners the same lift twice; a tap is reported once. */
    private boolean reported;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = rv.findChildViewUnder(ev.getX(), ev.getY());
                    if (child == null || reported) {
                        return false;
                    }
                    reported = true;
                    RecyclerView.Adapter adapter = rv.getAdapter();
                    BaseQuickAdapter quickAdapter = adapter instanceof BaseQuickAdapter ? (BaseQuickAdapter) adapter : null;
                    int position = rv.getChildLayoutPosition(child)
                            - (quickAdapter == null ? 0 : quickAdapter.getHeaderLayoutCount());
                    if (position >= 0) {
                        onSimpleItemClick(quickAdapter, child, position);
                    }
                    return true;
                }
            });
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            reported = false;
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
