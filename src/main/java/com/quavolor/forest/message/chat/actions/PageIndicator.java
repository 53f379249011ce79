/*
 * Rebuilds a row of page dots inside a group, marking the current page; a count of one or fewer
 * leaves the group empty.
 */
package com.quavolor.forest.message.chat.actions;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavolor.forest.R;

public final class PageIndicator {

    public static void updateIndicator(ViewGroup group, int count, int currItem) {
        if (count <= 1) {
            group.removeAllViews();

            return;
        }

        group.removeAllViews();

        for (int i = 0; i < count; i++) {
            ImageView img = new ImageView(group.getContext());
            img.setId(i);
            // With count 3 and currItem 1 the dots read unselected, selected, unselected.
            if (i == currItem) {
                img.setBackgroundResource(R.mipmap.nim_moon_page_selected);
            } else {
                img.setBackgroundResource(R.mipmap.nim_moon_page_unselected);
            }
            group.addView(img);
        }
    }
}
