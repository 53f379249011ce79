/*
 * Vertical single-choice list. setData adds one SingleSelectItem per label, tags each with its
 * position, puts 1-pixel dividers between them and gives them all one shared click listener. A
 * click or a call to setSelect marks the matching item, clears the others, records the chosen
 * index and label, and keeps the earlier index so restore can return to it. Only clicks notify the
 * ChooseListener; setSelect and restore change the selection silently.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quavolor.forest.R;

import app.util2.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选View
 *
 */

public class SingleSelectView extends LinearLayout {

    private static final int DIVIDER_COLOR = Color.parseColor("#E9E9E9");
    private int mItemWidth;
    private int mItemHeight;
    private Context mContext;
    private int mLastSelectIndex;// 上次选中的位置，restore() 时回到该位置
    private int mSelectIndex;// 根据位置记录选中的位置
    private String mSelectText;// 文本内容记录选中的数据

    public SingleSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        mItemWidth = DisplayUtils.getScreenWidth();
        // Every row is the full screen width and 50dp tall, whatever this view's own width.
        mItemHeight = DisplayUtils.dip2px(50.0F);

        //获取属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SingleSelectView);
        // Index 0 is read as a text array of labels, so the options can be declared in XML.
        if (typedArray.hasValue(0)) {
            CharSequence[] array = typedArray.getTextArray(0);
            List<String> values = new ArrayList<>(array.length);
            for (CharSequence item : array) {
                values.add(item.toString());
            }
            setData(values);
        }
        typedArray.recycle();
    }

    /**
     * 设置选中的数据源
     */
    public void setData(List<String> labels) {
        // Null or empty input adds nothing. Non-empty input is appended after any existing
        // children without clearing them, and its tags start again at 0.
        if (labels == null || labels.isEmpty()) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            // 先加分割线
            if (i > 0) {
                View divider = new View(mContext);
                divider.setBackgroundColor(DIVIDER_COLOR);
                addView(divider, new ViewGroup.LayoutParams(mItemWidth, 1));
            }

            // 再加选择框
            SingleSelectItem view = new SingleSelectItem(mContext);
            String label = labels.get(i);
            // This position tag is what onItemClick and setSelect read back as the index; it is
            // boxed as an Integer and unboxed by their (int) casts.
            view.setTag(i);
            view.setLabel(label);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(mItemWidth, mItemHeight);
            view.setOnClickListener(mItemClickListener);
            addView(view, param);
        }
        requestLayout();
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * constructor's call to setData attaches it.
     */
    private OnClickListener mItemClickListener = this::onItemClick;

    private void onItemClick(View view) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // instanceof skips the divider Views, which carry no tag.
            if (child instanceof SingleSelectItem) {
                if (child == view) {
                    mSelectText = ((SingleSelectItem) child).getLabel();
                    // The outgoing index becomes the last one before the new tag is stored; the
                    // guard only skips an assignment that would change nothing.
                    if (mLastSelectIndex != mSelectIndex) {
                        mLastSelectIndex = mSelectIndex;
                    }

                    mSelectIndex = (int) child.getTag();
                    int index = mSelectIndex;
                    child.setSelected(true);
                    if (mChooseListener != null) {
                        // Fires for the clicked item even when it was already selected.
                        mChooseListener.onChoose(index);
                    }
                } else {
                    child.setSelected(false);
                }
            }
        }
    }

    /**
     * 设置选中的位置
     */
    public void setSelect(int index) {
        if (mLastSelectIndex != mSelectIndex) {
            mLastSelectIndex = mSelectIndex;
        }
        mSelectIndex = index;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof SingleSelectItem) {
                int tag = (int) child.getTag();
                // An index that matches no tag clears every item, while mSelectIndex still takes
                // that index and mSelectText keeps its old value.
                boolean selected = index == tag;
                if (selected) {
                    mSelectText = ((SingleSelectItem) child).getLabel();
                }
                child.setSelected(selected);
            }
        }
    }

    /**
     * 获取选中的数据
     */
    public String getSelectText() {
        // null until an item has been selected by a click or by setSelect.
        return mSelectText;
    }

    /**
     * 获取选中的位置
     */
    public int getSelectIndex() {
        // 0 before any selection, even though no item is marked then.
        return mSelectIndex;
    }

    /**
     * setSelect first moves the current index into mLastSelectIndex, so restore swaps the two. For
     * example, after selecting 0 and then 2, restore selects 0 and records 2 as last, so a second
     * restore goes back to 2.
     */
    public final void restore() {
        setSelect(mLastSelectIndex);
    }

    private ChooseListener mChooseListener;

    public interface ChooseListener {
        void onChoose(int index);
    }

    public void setChooseListener(ChooseListener listener) {
        mChooseListener = listener;
    }
}
