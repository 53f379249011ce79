/*
 * Builds a labeled text field: it inflates item_apply_code into itself, sets the label and hint
 * from its styleable attributes, and exposes only the typed text.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolor.forest.R;

public class ApplyCodeItem extends LinearLayout {

    private EditText contentInput;

    public ApplyCodeItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.item_apply_code, this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ApplyCodeItem);
        // Index 1 of the ApplyCodeItem styleable is the label and index 0 the hint, and an unset
        // attribute yields null.
        String label = array.getString(1);
        String hint = array.getString(0);
        array.recycle();

        TextView tvLabel = view.findViewById(R.id.tv_label);
        contentInput = view.findViewById(R.id.et_content);
        tvLabel.setText(label);
        contentInput.setHint(hint);
    }

    /**
     * Returns the input's current text as a new String on each call.
     */
    public String getText() {
        return contentInput.getText().toString();
    }

}
