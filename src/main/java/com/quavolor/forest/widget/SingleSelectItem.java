/*
 * Frame row holding a label and a check icon, used as one option of a single-choice list;
 * selection is kept in its own field and shown by swapping the icon.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolor.forest.R;

/**
 * 选择选项Item
 *
 */

public class SingleSelectItem extends FrameLayout {

    private TextView mLabel;
    private ImageView mSelectIcon;
    private boolean isSelected;

    public SingleSelectItem(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.item_single_select, this);
        mLabel = view.findViewById(R.id.tv_label);
        mSelectIcon = view.findViewById(R.id.iv_select);
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // super.setSelected is not called, so View's own selected state and its children's
        // drawable states stay as they were; only the field and the icon change.
        isSelected = selected;
        mSelectIcon.setImageResource(isSelected ? R.mipmap.btn_gou : R.mipmap.btn_xuankuang);
    }

    public String getLabel() {
        CharSequence label = mLabel.getText();
        return label.toString();
    }

    public void setLabel(String labelText) {
        mLabel.setText(labelText);
    }

    public void setLabelColor(int color) {
        mLabel.setTextColor(color);
    }

}
