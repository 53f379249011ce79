/*
 * Callbacks for selection starting, clearing, and single positions being selected or deselected.
 */
package com.quavolor.forest.listener;

public interface ItemActionListener {

    void onSelectionStarted();

    void onSelectionCleared();

    void onPositionSelected(int position);

    void onPositionDeselected(int position);

}
