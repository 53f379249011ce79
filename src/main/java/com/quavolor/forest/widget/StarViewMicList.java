/*
 * Shows a row of five star images that display a whole-number rating from 0 to 5 by switching each
 * star between a filled and an unfilled mipmap. The layout view_star_rate_mic_list is inflated
 * into this LinearLayout and the five stars are looked up by id. An optional rate at index 2 of
 * the StarView styleable sets the first picture, and callers can change it later with setRate.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavolor.forest.R;

public class StarViewMicList extends LinearLayout {

    private final ImageView star1Image;
    private final ImageView star2Image;
    private final ImageView star3Image;
    private final ImageView star4Image;
    private final ImageView star5Image;
    public StarViewMicList(Context context, AttributeSet attrs) {
        super(context, attrs);

        final View view = LayoutInflater.from(context).inflate(R.layout.view_star_rate_mic_list, this);
        star1Image = view.findViewById(R.id.star1);
        star2Image = view.findViewById(R.id.star2);
        star3Image = view.findViewById(R.id.star3);
        star4Image = view.findViewById(R.id.star4);
        star5Image = view.findViewById(R.id.star5);
        // The star fields are assigned first because setRate below writes to all of them. With no
        // value at index 2 no icon is set here, so the stars keep whatever the layout gives them.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);
        {
            if (typedArray.hasValue(2)) {
                int rate = typedArray.getInt(2, 0);
                setRate(rate);
            }
        }
        typedArray.recycle();
    }

    /**
     * Rate 3 enters at case 3 and fills stars 3, 2 and 1. Stars above a rate of 0 to 5 go back to
     * icon_xinghui, as in StarView. Rates below 0 or above 5 match only default and change nothing.
     */
    public void setRate(int rate) {
        ImageView[] stars = {star1Image, star2Image, star3Image, star4Image, star5Image};
        if (rate >= 0 && rate <= 5) {
            // Index i holds star i+1, so starting the loop at rate resets only the stars past it:
            // rate 0 resets all five, and rate 5 resets none.
            for (int i = rate; i < stars.length; i++) {
                stars[i].setImageResource(R.mipmap.icon_xinghui);
            }
        }
        // Falls through so that every star up to the rate is filled
        switch (rate) {
            case 5:
                star5Image.setImageResource(R.mipmap.icon_xing);
            case 4:
                star4Image.setImageResource(R.mipmap.icon_xing);
            case 3:
                star3Image.setImageResource(R.mipmap.icon_xing);
            case 2:
                star2Image.setImageResource(R.mipmap.icon_xing);
            case 1:
                star1Image.setImageResource(R.mipmap.icon_xing);
            default:
                break;
        }
    }
}
