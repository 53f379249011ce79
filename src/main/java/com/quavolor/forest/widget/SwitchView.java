/*
 * Draws a pill-shaped on/off switch on a Canvas and animates its thumb and track frame by frame.
 * onSizeChanged derives all geometry from the view size. onDraw combines that geometry with state,
 * lastState and two progress values that drop from 1 to 0 over successive frames, and it keeps
 * invalidating itself until both are 0. On ACTION_UP a tap moves the switch into a touch state and
 * calls the StateChangeListener, whose default animates on to STATE_ON or STATE_OFF; setState
 * jumps there without animation. The difference state - lastState chooses the thumb's path, and
 * every change of state goes through setStateInternal, which records lastState first.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SwitchView extends View {

    private final Paint paint = new Paint();
    private final Path trackPath = new Path();
    private final Path thumbPath = new Path();
    private final RectF thumbRect = new RectF();

    /**
     * onDraw switches on differences of these codes, for example STATE_ON - STATE_OFF = 3. New
     * values must keep those differences distinct, or the case labels clash and do not compile.
     */
    private static final int STATE_OFF = 1;
    private static final int STATE_TOUCH_FOR_ON = 2;
    private static final int STATE_TOUCH_FOR_OFF = 3;
    private static final int STATE_ON = 4;

    /**
     * Each is set to 1 to start an animation and lowered by 0.1 per onDraw. animProgress drives
     * the white cover over the track, and pressProgress drives the thumb's slide and stretch.
     */
    private float animProgress;
    private float pressProgress;

    /**
     * The current state
     */
    private int state = STATE_OFF;

    /**
     * Saves the last state
     */
    private int lastState = state;

    /**
     * Listener for state change
     */
    private StateChangeListener stateListener = new StateChangeListener() {
        // The default finishes a tap by animating from the touch state to the settled one. A
        // listener passed to setOnStateChangedListener replaces this default and should do the
        // same, since onTouchEvent ignores taps outside STATE_ON and STATE_OFF.
        @Override
        public void onSwitchedOn() {
            animateToState(STATE_ON);
        }

        @Override
        public void onSwitchedOff() {
            animateToState(STATE_OFF);
        }
    };

    // config

    private float paddingLeft;
    private float paddingTop;
    private float trackHeight;
    private float trackWidth;

    /**
     * Scale the track
     */
    private float minScale;

    /**
     * The whole view width
     */
    private float viewWidth;
    private float trackBottom;
    private float centerX;
    private float centerY;

    // thumb
    private float thumbOnX;
    private float thumbOffX;
    private float thumbMidLeftX;
    private float thumbMidRightX;
    private float thumbLeft;
    private float thumbRight;
    private float thumbTop;
    private float thumbBottom;
    private float thumbDiameter;
    private float thumbRadius;

    /**
     * How far the thumb stretches while pressed
     */
    private float thumbStretch;
    private float thumbOffsetY;
    private RadialGradient shadowGradient;

    /**
     * The line width
     */
    private float strokeWidth;
    private int mWidth;
    private int mHeight;

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int w = MeasureSpec.getSize(widthMeasureSpec);
        final int h = (int) (w * 0.65f);

        setMeasuredDimension(w, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // onMeasure always sets the height to 65% of the width. For a 100 px wide view this gives
        // trackBottom 59.15, thumbDiameter 59.15, thumbRadius 28.10, strokeWidth 2.96,
        // thumbStretch 5.62, thumbOnX 40.85, thumbMidRightX 35.23 and thumbOffsetY 5.85. onDraw
        // reads all of these, so it relies on this method having run.
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;

        paddingTop = 0f;
        paddingLeft = 0f;
        viewWidth = mWidth;
        trackBottom = mHeight * 0.91f;
        trackWidth = viewWidth - paddingLeft;
        trackHeight = trackBottom - paddingTop;
        centerX = (viewWidth + paddingLeft) / 2;
        centerY = (trackBottom + paddingTop) / 2;
        thumbOffsetY = mHeight - trackBottom;
        thumbTop = 0f;
        thumbLeft = 0f;
        thumbBottom = trackBottom;
        thumbRight = trackBottom;
        thumbDiameter = thumbRight - thumbLeft;
        thumbRadius = ((trackBottom - paddingTop) / 2) * 0.95f;
        thumbStretch = thumbRadius * 0.2f;
        // strokeWidth is thus 5% of the track height, since thumbRadius is 95% of half of it. With
        // paddingTop at 0, the minScale below always comes out at 0.95.
        strokeWidth = ((trackBottom - paddingTop) / 2 - thumbRadius) * 2;

        thumbOnX = trackWidth - thumbDiameter;
        thumbMidRightX = thumbOnX - thumbStretch;

        thumbOffX = 0;
        thumbMidLeftX = 0;

        /**
         * The scale related to track height
         */
        minScale = 1 - (strokeWidth / trackHeight);

        // The track is a stadium shape: a left half-circle on a square of side trackBottom, then a
        // right one on the same square moved to the right edge. arcTo joins the two with the top
        // edge, and close adds the bottom edge.
        RectF rectF = new RectF(paddingLeft, paddingTop, trackBottom, trackBottom);

        trackPath.reset();
        trackPath.arcTo(rectF, 90, 180);

        rectF.left = viewWidth - trackBottom;
        rectF.right = viewWidth;
        trackPath.arcTo(rectF, 270, 180);

        trackPath.close();

        thumbRect.left = thumbLeft;
        thumbRect.right = thumbRight;
        thumbRect.top = thumbTop + strokeWidth / 2;
        thumbRect.bottom = thumbBottom - strokeWidth / 2;

        shadowGradient = new RadialGradient(thumbDiameter / 2, thumbDiameter / 2, thumbDiameter / 2, Color.BLACK, 0, Shader.TileMode.CLAMP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);

        // Whether it is ON ?
        final boolean switchedON = state == STATE_ON || state == STATE_TOUCH_FOR_OFF;

        // draw the track(without considering the stroke width)

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(switchedON ? Color.parseColor("#A894F3") : 0xFFE3E3E3);
        canvas.drawPath(trackPath, paint);

        // The decrement comes before any use and clamps at 0, so the first frame after a value is
        // set to 1 draws with 0.9.
        animProgress = animProgress - 0.1f > 0 ? animProgress - 0.1f : 0;
        pressProgress = pressProgress - 0.1f > 0 ? pressProgress - 0.1f : 0;

        // draw track, consider the animate progress
        float scale = (switchedON ? animProgress : 1 - animProgress) * (minScale);
        // A white copy of the track covers the coloured fill. When settled off, scale is minScale
        // and the pivot is centerX, which leaves a thin coloured rim; when settled on, scale is 0
        // and all of the fill shows. Between the two, the pivot moves by width toward thumbOnX +
        // thumbRadius, so the cover shrinks into, or grows out of, the on side.
        float width = (thumbOnX + thumbRadius - centerX) * (switchedON ? 1 - animProgress : animProgress);

        canvas.save();
        canvas.scale(scale, scale, centerX + width, centerY);

        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(trackPath, paint);

        canvas.restore();

        // draw thumb

        float thumbXNow = 0;
        // The switch below picks thumbXNow from state - lastState. A difference shared by two
        // transitions, such as -2 for STATE_TOUCH_FOR_OFF to STATE_OFF and for STATE_ON to
        // STATE_TOUCH_FOR_ON, is split by the current state. If no case matches, thumbXNow stays
        // at 0, the off position.
        canvas.save();

        // calculate the center of thumb

        switch (state - lastState) {

            case STATE_OFF - STATE_ON:
                // STATE_ON --> STATE_OFF
                thumbXNow = thumbOffX + (thumbOnX - thumbOffX) * pressProgress;
                break;

            case STATE_OFF - STATE_TOUCH_FOR_OFF:
                if (state == STATE_OFF) {
                    // STATE_TOUCH_FOR_OFF ---> STATE_OFF
                    thumbXNow = thumbOffX + (thumbMidRightX - thumbOffX) * pressProgress;
                } else if (state == STATE_TOUCH_FOR_ON) {
                    // STATE_ON ---> STATE_TOUCH_FOR_ON
                    thumbXNow = thumbMidLeftX + (thumbOnX - thumbMidLeftX) * pressProgress;
                }
                break;

            case STATE_OFF - STATE_TOUCH_FOR_ON:
                if (state == STATE_TOUCH_FOR_OFF) {
                    // STATE_ON ---> STATE_TOUCH_FOR_OFF
                    thumbXNow = thumbMidRightX + (thumbOnX - thumbMidRightX) * pressProgress;
                } else if (state == STATE_OFF) {
                    // STATE_TOUCH_FOR_ON ---> STATE_OFF
                    thumbXNow = thumbOffX + (thumbMidLeftX - thumbOffX) * pressProgress;
                }
                break;

            case STATE_TOUCH_FOR_ON - STATE_OFF:
                if (state == STATE_TOUCH_FOR_ON) {
                    // STATE_OFF ---> STATE_TOUCH_FOR_ON
                    thumbXNow = thumbMidLeftX - (thumbMidLeftX - thumbOffX) * pressProgress;
                } else if (state == STATE_ON) {
                    // STATE_TOUCH_FOR_OFF ---> STATE_ON
                    thumbXNow = thumbOnX - (thumbOnX - thumbMidRightX) * pressProgress;
                }
                break;

            // A tap that turns the switch on ends here, since STATE_TOUCH_FOR_ON followed by
            // STATE_ON gives a difference of 2. The thumb runs from thumbMidLeftX toward thumbOnX
            // as pressProgress falls; with thumbOnX at 40.85, the first frame, at 0.9, puts it at
            // 4.09.
            case STATE_ON - STATE_TOUCH_FOR_ON:
                if (state == STATE_ON) {
                    // STATE_TOUCH_FOR_ON ---> STATE_ON
                    thumbXNow = thumbOnX - (thumbOnX - thumbMidLeftX) * pressProgress;
                } else if (state == STATE_ON) {
                    thumbXNow = thumbMidRightX - (thumbMidRightX - thumbOffX) * pressProgress;
                }
                break;

            // Reached by setState(true) from off, which leaves the progress values alone and so,
            // once they are 0, draws the thumb straight at thumbOnX. Also reached by
            // animateToChecked(true) from off, which slides the thumb over from thumbOffX.
            case STATE_ON - STATE_OFF:
                // STATE_OFF --> STATE_ON
                thumbXNow = thumbOnX - (thumbOnX - thumbOffX) * pressProgress;
                break;
        }

        canvas.translate(thumbXNow - thumbOffX, thumbOffsetY);

        // whether it is being touched ?
        final boolean touchingForOFF = state == STATE_TOUCH_FOR_OFF || state == STATE_TOUCH_FOR_ON;

        // In a settled state this equals pressProgress, so after a tap the thumb starts nearly
        // thumbStretch wider on its right and eases back to a circle. In a touch state the stretch
        // grows instead.
        float rightAdditionalProgress = touchingForOFF ? 1 - pressProgress : pressProgress;

        thumbPath.reset();

        thumbRect.left = thumbLeft + strokeWidth / 2;
        thumbRect.right = thumbRight - strokeWidth / 2;
        thumbPath.arcTo(thumbRect, 90, 180);
        thumbRect.left = thumbLeft + rightAdditionalProgress * thumbStretch + strokeWidth / 2;
        thumbRect.right = thumbRight + rightAdditionalProgress * thumbStretch - strokeWidth / 2;
        thumbPath.arcTo(thumbRect, 270, 180);
        thumbPath.close();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF333333);
        paint.setShader(shadowGradient);
        canvas.drawPath(thumbPath, paint);

        // draw thumb again(white color and with  stroke)

        paint.setShader(null);
        // The shadow pass was drawn thumbOffsetY lower. Moving back up and scaling the white thumb
        // to 98% about its centre leaves that shadow visible below it.
        canvas.translate(0, -thumbOffsetY);
        canvas.scale(0.98f, 0.98f, thumbDiameter / 2, thumbDiameter / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFFFFFFF);
        canvas.drawPath(thumbPath, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(0.5f * strokeWidth);
        paint.setColor(switchedON ? Color.parseColor("#A894F3") : 0xFFBFBFBF);
        canvas.drawPath(thumbPath, paint);

        canvas.restore();
        paint.reset();

        if (animProgress > 0 || pressProgress > 0) {
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps count only in a settled state and while at least one progress value is 0.
        // animateToState sets both to 1 together, so taps are ignored while its animation runs.
        if ((state == STATE_ON || state == STATE_OFF) && animProgress * pressProgress == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    return true;
                case MotionEvent.ACTION_UP:
                    lastState = state;
                    // change the state
                    if (state == STATE_OFF) {
                        setStateInternal(STATE_TOUCH_FOR_ON);
                    } else if (state == STATE_ON) {
                        setStateInternal(STATE_TOUCH_FOR_OFF);
                    }

                    // set animation time
                    pressProgress = 1;

                    invalidate();

                    // The listener runs synchronously, so with the default listener or
                    // SwitchItem's listener, state has already moved on to STATE_ON or STATE_OFF
                    // by the time this returns.
                    if (stateListener != null) {
                        if (state == STATE_TOUCH_FOR_ON) {
                            stateListener.onSwitchedOn();
                        } else if (state == STATE_TOUCH_FOR_OFF) {
                            stateListener.onSwitchedOff();
                        }
                    }

                    break;
                default:
                    return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The method to change switch state internal
     *
     * @param newState The new state of it
     */
    private void setStateInternal(int newState) {
        lastState = state;
        state = newState;
        postInvalidate();
    }

    public int getState() {
        return state;
    }

    public void setState(boolean on) {
        int state = on ? STATE_ON : STATE_OFF;
        if (state == this.state) {
            return;
        }
        setStateInternal(state);
    }

    public final void animateToChecked(boolean checked) {
        animateToState(checked ? STATE_ON : STATE_OFF);
    }

    /**
     * Animate to state
     */
    private synchronized void animateToState(int state) {
        if (state == this.state) {
            return;
        }

        if (!(state == STATE_ON || state == STATE_OFF)) {
            return;
        }

        if ((state == STATE_ON && (lastState == STATE_OFF || lastState == STATE_TOUCH_FOR_ON)) || //
                (state == STATE_OFF && (lastState == STATE_ON || lastState == STATE_TOUCH_FOR_OFF))) {
            animProgress = 1;
        }

        // set animation time

        pressProgress = 1;
        setStateInternal(state);
    }

    /**
     * this interface is to monitor the switch's state change
     */
    public interface StateChangeListener {
        void onSwitchedOn();

        void onSwitchedOff();
    }

    /**
     * user could set state listener.
     */
    public void setOnStateChangedListener(StateChangeListener listener) {
        // Null is rejected, so stateListener, which starts as the default, is never null.
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }
        stateListener = listener;
    }

}
