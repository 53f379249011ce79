/*
 * Shows one labelled row, inflated from item_user_center, with a label, a content text and an
 * arrow image. The texts, their colours and whether the arrow is hidden come from the
 * UserCenterItem styleable at construction. setLabel and setContent change the texts later.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quavolor.forest.R;

public class UserCenterItem extends FrameLayout {
    private TextView labelView;
    private TextView contentView;

    public UserCenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        final View view = LayoutInflater.from(context).inflate(R.layout.item_user_center, this);
        labelView = view.findViewById(R.id.tv_label);
        contentView = view.findViewById(R.id.tv_content);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.UserCenterItem);
        {
            if (typedArray.hasValue(3)) {
                labelView.setText(typedArray.getString(3));
            }

            if (typedArray.hasValue(0)) {
                contentView.setText(typedArray.getString(0));
            }

            // A true value at index 2 hides the arrow with GONE, so it takes no space; false shows
            // it.
            if (typedArray.hasValue(2)) {
                boolean val = typedArray.getBoolean(2, false);
                view.findViewById(R.id.arrow).setVisibility(val ? GONE : VISIBLE);
            }

            if (typedArray.hasValue(4)) {
                labelView.setTextColor(typedArray.getColor(4, Color.parseColor("#150730")));
            }

            if (typedArray.hasValue(1)) {
                contentView.setTextColor(typedArray.getColor(1, Color.parseColor("#8B7F90")));
            }
        }
        typedArray.recycle();
    }

    /**
     * Null or empty input is ignored, so this setter and setContent can replace the text but never
     * set it to empty.
     */
    public void setLabel(String label) {
        if (!TextUtils.isEmpty(label)) {
            labelView.setText(label);
        }
    }

    public void setContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
        }
    }

}
