/*
 * Five-star rating display. setRate lights the first rate stars and greys the rest by choosing an
 * image for each of the five views inflated from view_star_rate. An initial rate can come from
 * XML; otherwise the stars keep the layout's own images until setRate is called. It shows whole
 * stars only and handles no clicks.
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

/**
 * 评分组件
 *
 */
public class StarView extends LinearLayout {

    private final ImageView mStar1;
    private final ImageView mStar2;
    private final ImageView mStar3;
    private final ImageView mStar4;
    private final ImageView mStar5;

    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.view_star_rate, this);
        mStar1 = view.findViewById(R.id.star1);
        mStar2 = view.findViewById(R.id.star2);
        mStar3 = view.findViewById(R.id.star3);
        mStar4 = view.findViewById(R.id.star4);
        mStar5 = view.findViewById(R.id.star5);

        // 拿到xml中的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);
        // Attribute index 2 is read as an int, so getInt's default 0 never applies here; a present
        // value outside 1 to 5 still greys every star.
        if (typedArray.hasValue(2)) {
            int progress = typedArray.getInt(2, 0);
            setRate(progress);
        }
        typedArray.recycle();
    }

    /**
     * Every branch sets all five images, so nothing of the previous rate shows through.
     */
    public void setRate(int rate) {
        final int imageStar = R.mipmap.icon_xing;
        final int imageStarHui = R.mipmap.icon_xinghui;
        // rate counts lit stars from the first: 3 lights stars 1 to 3 and greys 4 and 5.
        switch (rate) {
            case 1:
                mStar1.setImageResource(imageStar);
                mStar2.setImageResource(imageStarHui);
                mStar3.setImageResource(imageStarHui);
                mStar4.setImageResource(imageStarHui);
                mStar5.setImageResource(imageStarHui);
                break;
            case 2:
                mStar1.setImageResource(imageStar);
                mStar2.setImageResource(imageStar);
                mStar3.setImageResource(imageStarHui);
                mStar4.setImageResource(imageStarHui);
                mStar5.setImageResource(imageStarHui);
                break;
            case 3:
                mStar1.setImageResource(imageStar);
                mStar2.setImageResource(imageStar);
                mStar3.setImageResource(imageStar);
                mStar4.setImageResource(imageStarHui);
                mStar5.setImageResource(imageStarHui);
                break;
            case 4:
                mStar1.setImageResource(imageStar);
                mStar2.setImageResource(imageStar);
                mStar3.setImageResource(imageStar);
                mStar4.setImageResource(imageStar);
                mStar5.setImageResource(imageStarHui);
                break;
            case 5:
                mStar1.setImageResource(imageStar);
                mStar2.setImageResource(imageStar);
                mStar3.setImageResource(imageStar);
                mStar4.setImageResource(imageStar);
                mStar5.setImageResource(imageStar);
                break;
            // 0, negative values and anything above 5 all land here and grey every star, so 6
            // shows as no stars, not five.
            default:
                mStar1.setImageResource(imageStarHui);
                mStar2.setImageResource(imageStarHui);
                mStar3.setImageResource(imageStarHui);
                mStar4.setImageResource(imageStarHui);
                mStar5.setImageResource(imageStarHui);
                break;
        }
    }
}
