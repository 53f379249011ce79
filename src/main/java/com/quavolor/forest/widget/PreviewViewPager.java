/*
 * A ViewPager that catches IllegalArgumentException from the base touch handling instead of
 * letting it propagate. onInterceptTouchEvent also tracks whether the finger has moved at least
 * the touch slop horizontally since ACTION_DOWN. It returns that flag as the fallback answer when
 * the base call throws.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 预览用的ViewPager，触摸处理时忽略IllegalArgumentException
 */

public class PreviewViewPager extends ViewPager {

    /**
     * Distance in pixels that a touch must move before it counts as a drag.
     */
    private int mTouchSlop;
    private float lastDownX;
    private boolean isDragging;

    public PreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastDownX = ev.getX();
                isDragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX();
                // Only horizontal distance from the down point counts; e.g. with a slop of 16px, a
                // move 20px left of the down point marks dragging.
                float xDiff = Math.abs(lastDownX - x);

                isDragging = xDiff >= mTouchSlop;
                break;
            }
            case MotionEvent.ACTION_UP: {
                isDragging = false;
                break;
            }
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Reached only when the base call threw.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // When the base call throws, the event is reported as unhandled.
        return false;
    }
}
