/*
 * Shows a two-option gender picker made of a male item and a female item, and keeps the selection
 * in the public gender field as 0 for male and 1 for female. The starting value comes from the
 * styleable attributes; clicking an item changes the field and swaps the icons and label
 * backgrounds through updateViews.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavolor.forest.R;
import com.quavolor.forest.listener.SafeClickListener;

public class ChooseGender extends LinearLayout {
    private final ImageView femaleAvatar;
    private final TextView femaleLabel;

    private final ImageView maleAvatar;
    private final TextView maleLabel;

    /**
     * The display reflects this only when updateViews runs, which happens in the constructor and
     * after a click that changes the value, so writing the field directly leaves the icons
     * unchanged.
     */
    public int gender;

    public ChooseGender(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChooseGender);
        // Reads the first attribute of the ChooseGender styleable and defaults to 0, male.
        gender = ta.getInt(0, 0);
        ta.recycle();

        View view = LayoutInflater.from(context).inflate(R.layout.item_choose_gender, this);

        View leftView = view.findViewById(R.id.layout_male);
        View rightView = view.findViewById(R.id.layout_female);

        SafeClickListener safeClickListener = new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                int newGender;
                // Any view other than the male layout maps to 1; a click on the item that is
                // already selected returns without redrawing.
                if (v.getId() == R.id.layout_male) newGender = 0;
                else newGender = 1;

                if (gender == newGender) return;
                gender = newGender;
                updateViews();
            }
        };
        leftView.setOnClickListener(safeClickListener);
        rightView.setOnClickListener(safeClickListener);

        // Both items use the same child ids, so each lookup is scoped to its own item view.
        maleAvatar = leftView.findViewById(R.id.avatar);
        maleLabel = leftView.findViewById(R.id.label);
        femaleAvatar = rightView.findViewById(R.id.avatar);
        femaleLabel = rightView.findViewById(R.id.label);

        maleLabel.setText("男士");
        femaleLabel.setText("女士");

        updateViews();
    }

    private void updateViews() {
        // Any value other than 1 is drawn as male.
        if (gender == 1) {   // 女士状态
            maleAvatar.setImageResource(R.mipmap.btn_nanhui);
            maleLabel.setBackgroundResource(R.drawable.shape_choose_gender_label_gray);

            femaleAvatar.setImageResource(R.mipmap.btn_nvd);
            femaleLabel.setBackgroundResource(R.drawable.shape_choose_gender_label_red);
        } else {    // 男士状态
            maleAvatar.setImageResource(R.mipmap.btn_nan);
            maleLabel.setBackgroundResource(R.drawable.shape_choose_gender_label_blue);

            femaleAvatar.setImageResource(R.mipmap.btn_nv);
            femaleLabel.setBackgroundResource(R.drawable.shape_choose_gender_label_gray);
        }
    }
}
