/*
 * Drives drag and swipe for a RecyclerView and reports changes to an ItemMoveListener. Long press
 * starts a drag, and swipe is turned on for every item. Grid layouts get four-way drag and no
 * swipe, while other layouts get vertical drag and horizontal swipe. A move is reported only
 * between items of the same view type, and a completed swipe dismisses the item. During a swipe
 * the item fades with its offset, and its opacity is restored when the interaction ends.
 */
package com.quavolor.forest.listener;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.quavolor.forest.adapter.ItemMoveListener;

/**
 * 上下拖动改变item位置
 * 向左侧或右侧滑动都会删除item
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /**
     * Receives move and dismiss events with adapter positions.
     */
    private final ItemMoveListener adapter;

    public SimpleItemTouchHelperCallback(ItemMoveListener adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager)
            // drag: up | down | left | right, no swipe
            return makeMovementFlags(15,
                    0);
        else
            // drag: up | down, swipe: start | end
            return makeMovementFlags(3,
                    48);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false refuses the drop so items never move into a section of a different view
        // type.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        // The adapter reorders its data, and returning true tells ItemTouchHelper that the move
        // happened.
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Fade out the view as it is swiped out of the parent's bounds
        if (actionState == 1) { // swipe
            // Opacity falls in step with the horizontal offset. For a 400 px wide item, dX of -100
            // gives 1 - 100/400 = 0.75.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            // The super call is skipped in this branch, so the item must be translated here or it
            // would fade without moving.
            viewHolder.itemView.setTranslationX(dX);
        } else {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The swiped item's adapter position is sent to the adapter, which removes it.
        adapter.onItemDismiss(viewHolder.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }


    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Swiping changed opacity directly, so it is reset to 1 before the view is reused for
        // another item.
        viewHolder.itemView.setAlpha(1);
    }
}
