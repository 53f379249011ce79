/*
 * Contract for callbacks that move an item from one position to another or dismiss the item at a
 * position.
 */
package com.quavolor.forest.adapter;

public interface ItemMoveListener {

    boolean onItemMove(int fromPosition,int toPosition);

    void onItemDismiss(int position);

}
