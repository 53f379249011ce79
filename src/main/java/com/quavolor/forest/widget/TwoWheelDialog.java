/*
 * Fills a wheel dialog body with two equal-width wheels side by side and reports the picked pair
 * when the right button is pressed. The public firstItems and secondItems lists must be assigned
 * before the body is built, because createBodyView reads them to fill both wheels. Selecting an
 * entry on the first wheel switches the second wheel between an empty list and the full
 * secondItems list.
 */
package com.quavolor.forest.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public final class TwoWheelDialog extends WheelDialogBase {

    private WheelView firstWheel, secondWheel;
    public List<String> firstItems, secondItems;
    public OnPickListener listener;

    public TwoWheelDialog(Activity activity) {
        super(activity);
    }

    @Override protected View createBodyView() {
        LinearLayout layout = new LinearLayout(activityRef.get());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        firstWheel = createWheelView();
        secondWheel = createWheelView();
        firstWheel.setUseWeight(true);
        secondWheel.setUseWeight(true);
        // Zero width with weight 1.0 on both wheels splits the row's width evenly between them.
        firstWheel.setLayoutParams(new LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));
        secondWheel.setLayoutParams(new LinearLayout.LayoutParams(
            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0F));

        // Each wheel starts on its middle entry by integer division: 5 items select index 2, 4
        // items also select index 2, and an empty list selects index 0.
        firstWheel.setItemsWithSelection(firstItems, firstItems.size() / 2);
        secondWheel.setItemsWithSelection(secondItems, secondItems.size() / 2);
        // Only the first wheel has a selection listener; changing the second wheel never affects
        // the first.
        firstWheel.setOnItemSelectListener(this::updateSecondWheel);
        firstWheel.setTextSize(16.0F);
        secondWheel.setTextSize(16.0F);

        layout.addView(firstWheel);
        layout.addView(secondWheel);
        return layout;
    }

    private void updateSecondWheel(int firstIndex, String firstValue) {
        // Index 0 clears the second wheel; any later index restores the whole secondItems list
        // rather than a subset chosen by the first value.
        if (firstIndex <= 0) {
            secondWheel.setItems(new ArrayList<>());
        } else {
            secondWheel.setItems(secondItems);
        }
    }

    @Override protected void onRightButtonClick() {
        super.onRightButtonClick();
        // The listener is optional; it receives the strings at both selected indices, or an
        // empty second string while the second wheel is empty.
        if (listener != null) {
            listener.pick(firstItems.get(firstWheel.getSelectedIndex()),
                secondWheel.getSelectedText());
        }
    }

    public interface OnPickListener {
        void pick(String first, String second);
    }
}
