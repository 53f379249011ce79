/*
 * Single-column picker over a list of items of any type, shown as text labels on one wheel with an
 * optional label beside it. The constructor stores the items and their labels. createBodyView
 * builds the wheel from those labels at the stored selectedIndex. Each wheel selection updates
 * selectedIndex, and the right button passes that index and its item to pickListener. Float and
 * Double items are shown with two decimals; other items use toString().
 */
package com.quavolor.forest.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.DisplayUtils;

import com.quavolor.forest.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用的 WheelView 对话框
 *
 * @param <T> 列表项类型
 * @see WheelDialogBase
 */
public final class GenericWheelDialog<T> extends WheelDialogBase {

    private WheelView wheelView;

    /**
     * Starts as an empty list so size checks still work when the constructor got null or empty
     * input.
     */
    private List<T> items = new ArrayList<>();
    /**
     * Stays index-aligned with items: label i is the text of item i.
     */
    private List<String> itemLabels = new ArrayList<>();
    private int selectedIndex = 0;

    public String label = "";

    public OnItemPickedListener<T> pickListener;
    private ItemSelectListener<T> itemSelectListener;

    /**
     * The value -99 means no fixed width; createBodyView overrides the wheel width, converted from
     * dp, only when this differs.
     */
    private int fixedWidthDp = -99;

    public GenericWheelDialog(Activity activity, List<T> items) {
        super(activity);
        setItems(items);
    }

    private void setItems(List<T> items) {
        // Null or empty input leaves both lists empty, so createBodyView later throws
        // IllegalArgumentException.
        if (items == null || items.size() == 0) {
            return;
        }
        this.items = items;

        DecimalFormat df = new DecimalFormat("0.00");
        for (T item : items) {
            // For example, 3.5F becomes "3.50", 2.0 becomes "2.00" and the Integer 7 stays "7"; a
            // null element throws here.
            String text = item instanceof Float || item instanceof Double ? df.format(item) : item.toString();
            itemLabels.add(text);
        }
        // wheelView is still null when this is called from the constructor, so the labels reach
        // the wheel in createBodyView instead.
        if (wheelView != null) {
            wheelView.setItemsWithSelection(itemLabels, selectedIndex);
        }
    }

    public final void setSelectedIndex(int selectedIndex) {
        // Out-of-range values are ignored and the previous index stays. This affects the initial
        // selection only when called before the body view is built.
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            this.selectedIndex = selectedIndex;
        }
    }

    @Override
    protected final View createBodyView() {
        if (items.size() == 0) {
            throw new IllegalArgumentException("Items can't be empty");
        }
        LinearLayout progressViews = new LinearLayout(activityRef.get());
        progressViews.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        progressViews.setOrientation(LinearLayout.HORIZONTAL);
        progressViews.setGravity(Gravity.CENTER);

        wheelView = createWheelView();
        progressViews.addView(wheelView);
        // Without a label the wheel spans screenWidth; with one, the wheel wraps its content and
        // the label follows it in the same row.
        if (TextUtils.isEmpty(label)) {
            wheelView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            wheelView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView labelView = createLabelView();
            labelView.setText(label);
            progressViews.addView(labelView);
        }

        wheelView.setItemsWithSelection(itemLabels, selectedIndex);
        wheelView.setOnItemSelectListener(this::onItemSelected);

        if (fixedWidthDp != -99) {
            ViewGroup.LayoutParams params = wheelView.getLayoutParams();
            params.width = DisplayUtils.dip2px(fixedWidthDp);
            wheelView.setLayoutParams(params);
        }
        dialog.getWindow().setWindowAnimations(R.style.main_menu_anim_style);
        return progressViews;
    }

    private void onItemSelected(int index, String item) {
        selectedIndex = index;
        if (itemSelectListener != null) {
            items.get(index);
        }
    }

    @Override
    public final void onRightButtonClick() {
        if (pickListener != null) {
            // selectedIndex is 0, the value from setSelectedIndex, or the last wheel selection. If
            // the user never scrolls, that stored index is the one reported.
            pickListener.onItemPicked(selectedIndex, items.get(selectedIndex));
        }
    }

    /**
     * 选择项改变监听器
     *
     * @param <T> 列表项类型
     */
    public interface ItemSelectListener<T> {
    }

    /**
     * 选择列表项监听器（带列表索引）
     *
     * @param <T> 列表项类型
     */
    public interface OnItemPickedListener<T> {
        void onItemPicked(int selectedIndex, T item);
    }

}
