/*
 * Row view that inflates a label and content text pair into itself and styles both from optional
 * XML attributes. After construction, callers change the label, the content text and the content
 * colour through the setters. Each attribute is applied only when present, so missing ones leave
 * the inflated layout's styling in place.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolor.forest.R;

public class SelectItemView extends LinearLayout {

    private TextView mLabel;
    private TextView mContent;

    public SelectItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_info_tags, this);
        mLabel = view.findViewById(R.id.tv_label);
        mContent = view.findViewById(R.id.tv_content);

        //获得属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectItemView);

        if (typedArray.hasValue(3)) {
            CharSequence label = typedArray.getString(3);
            mLabel.setText(label);
        }

        if (typedArray.hasValue(1)) {
            CharSequence contentHint = typedArray.getString(1);
            mContent.setHint(contentHint);
        }

        if (typedArray.hasValue(4)) {
            // hasValue was already checked, so this fallback colour does not stand in for a
            // missing attribute.
            int labelColor = typedArray.getColor(4, Color.parseColor("#191919"));
            mLabel.setTextColor(labelColor);
        }

        if (typedArray.hasValue(2)) {
            int contentHintColor = typedArray.getColor(2, Color.parseColor("#989898"));
            mContent.setHintTextColor(contentHintColor);
        }

        if (typedArray.hasValue(0)) {
            int contentColor = typedArray.getColor(0, Color.parseColor("#5A499C"));
            mContent.setTextColor(contentColor);
        }

        // Releases the TypedArray; it must not be read after this.
        typedArray.recycle();
    }

    public void setText(String text) {
        // Null or empty text is ignored, so this cannot clear the content; the previous text or
        // the hint stays.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mContent.setText(text);
    }

    public String getText() {
        // Gives an empty string, not null, when nothing was set.
        return mContent.getText().toString();
    }

    public void setLabel(String labelText) {
        mLabel.setText(labelText);
    }

    public void setTextColor(int color) {
        mContent.setTextColor(color);
    }
}
