/*
 * Tappable five-star rater. Tapping star n lights stars 1 to n, records n as the progress and
 * reports n to the SelectListener. The initial progress comes from the StarView styleable,
 * defaults to 5, and is truncated to an int for the first display. Progress and images stay in
 * step only through the private setRate; the public setProgress stores a value without redrawing.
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
import com.quavolor.forest.listener.SafeClickListener;

/**
 * 点评评分评点
 */

public class StarViewJudge extends LinearLayout {

    private final ImageView mStar1;
    private final ImageView mStar2;
    private final ImageView mStar3;
    private final ImageView mStar4;
    private final ImageView mStar5;
    private float mMaxStars;
    /**
     * Holds the last rate; it can be fractional when set from XML or through setProgress.
     */
    private float mProgress;
    private SelectListener mSelectListener;

    /**
     * Replaces any earlier listener; the click handler calls it directly.
     */
    public void setOnSelectListener(SelectListener selectListener) {
        this.mSelectListener = selectListener;
    }

    public StarViewJudge(Context context, AttributeSet attrs) {
        super(context, attrs);

        View view = LayoutInflater.from(context).inflate(R.layout.mic_view_star_rate, this);
        // 拿到xml中的属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarView);
        mMaxStars = typedArray.getFloat(0, 5);
        // The default of 5 means a view with no progress attribute starts fully lit.
        mProgress = typedArray.getFloat(1, 5);
        typedArray.recycle();

        mStar1 = view.findViewById(R.id.star1);
        mStar2 = view.findViewById(R.id.star2);
        mStar3 = view.findViewById(R.id.star3);
        mStar4 = view.findViewById(R.id.star4);
        mStar5 = view.findViewById(R.id.star5);

        // The cast truncates, so a progress of 3.7 shows three stars, and setRate then stores 3
        // back into mProgress.
        setRate((int) mProgress);

        // One listener serves all five stars and branches on the tapped view's id.
        SafeClickListener onClickListener = new SafeClickListener() {
            @Override
            public final void onSafeClick(View v) {
                switch (v.getId()) {
                    case R.id.star1:
                        setRate(1);
                        // The images change before the listener hears the new level.
                        // mSelectListener is called without a null check, so setOnSelectListener
                        // must run before a star can be tapped.
                        mSelectListener.onSelect(1);
                        break;
                    case R.id.star2:
                        setRate(2);
                        mSelectListener.onSelect(2);
                        break;
                    case R.id.star3:
                        setRate(3);
                        mSelectListener.onSelect(3);
                        break;
                    case R.id.star4:
                        setRate(4);
                        mSelectListener.onSelect(4);
                        break;
                    case R.id.star5:
                        setRate(5);
                        mSelectListener.onSelect(5);
                        break;
                }
            }
        };

        mStar1.setOnClickListener(onClickListener);
        mStar2.setOnClickListener(onClickListener);
        mStar3.setOnClickListener(onClickListener);
        mStar4.setOnClickListener(onClickListener);
        mStar5.setOnClickListener(onClickListener);
    }

    private void setRate(int rate) {
        // Progress is stored before the switch, so an out-of-range rate is still recorded even
        // though the images stay unchanged.
        setProgress(rate);
        switch (rate) {
            case 1:
                mStar1.setImageResource(R.mipmap.icon_xing);
                mStar2.setImageResource(R.mipmap.icon_xinghui);
                mStar3.setImageResource(R.mipmap.icon_xinghui);
                mStar4.setImageResource(R.mipmap.icon_xinghui);
                mStar5.setImageResource(R.mipmap.icon_xinghui);
                break;
            case 2:
                mStar1.setImageResource(R.mipmap.icon_xing);
                mStar2.setImageResource(R.mipmap.icon_xing);
                mStar3.setImageResource(R.mipmap.icon_xinghui);
                mStar4.setImageResource(R.mipmap.icon_xinghui);
                mStar5.setImageResource(R.mipmap.icon_xinghui);
                break;
            case 3:
                mStar1.setImageResource(R.mipmap.icon_xing);
                mStar2.setImageResource(R.mipmap.icon_xing);
                mStar3.setImageResource(R.mipmap.icon_xing);
                mStar4.setImageResource(R.mipmap.icon_xinghui);
                mStar5.setImageResource(R.mipmap.icon_xinghui);
                break;
            case 4:
                mStar1.setImageResource(R.mipmap.icon_xing);
                mStar2.setImageResource(R.mipmap.icon_xing);
                mStar3.setImageResource(R.mipmap.icon_xing);
                mStar4.setImageResource(R.mipmap.icon_xing);
                mStar5.setImageResource(R.mipmap.icon_xinghui);
                break;
            case 5:
                mStar1.setImageResource(R.mipmap.icon_xing);
                mStar2.setImageResource(R.mipmap.icon_xing);
                mStar3.setImageResource(R.mipmap.icon_xing);
                mStar4.setImageResource(R.mipmap.icon_xing);
                mStar5.setImageResource(R.mipmap.icon_xing);
                break;
            // Unlike StarView, a rate outside 1 to 5 leaves the previous images in place instead
            // of greying them.
            default:
                break;
        }
    }

    public float getProgress() {
        return mProgress;
    }

    /**
     * Only stores the value; the star images are not redrawn, so getProgress and the display can
     * differ until the next setRate.
     */
    public void setProgress(float progress) {
        this.mProgress = progress;
    }

    public interface SelectListener {
        void onSelect(int starLevel);
    }
}
