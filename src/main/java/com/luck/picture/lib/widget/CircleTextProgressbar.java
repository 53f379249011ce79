/*
 * Draws a circular countdown or count-up badge: a filled disc, an outline ring, the view's own
 * text centred, and an arc whose sweep is progress divided by mMax. Calling start() posts a
 * ProgressChangeTask, which re-posts itself every timeMillis / mMax milliseconds. Each tick writes
 * the text, steps progress by one in the direction set by mProgressType, reports to the optional
 * listener and redraws. When progress leaves 0..mMax, the task clamps it, hides the view and stops
 * re-posting. The setters change the shared drawing fields and call invalidate() so onDraw picks
 * them up.
 */
package com.luck.picture.lib.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.luck.picture.lib.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 带进度条的TextView
 */
@SuppressLint("AppCompatCustomView")
public class CircleTextProgressbar extends TextView {

    /**
     * Holds the view weakly, so a queued tick does not keep the view strongly reachable; once the
     * view is collected, the tick does nothing.
     */
    static class ProgressChangeTask implements Runnable {

        private WeakReference<CircleTextProgressbar> mReference;

        ProgressChangeTask(CircleTextProgressbar circleTextProgressbar) {
            mReference = new WeakReference<>(circleTextProgressbar);
        }

        @Override
        public void run() {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            CircleTextProgressbar circleTextProgressbar = mReference.get();
            // The text is written before stepping, so it shows the value from the start of this
            // tick: progress 3 renders as "0.3" (3 / 10 = 0, 3 % 10 = 3).
            circleTextProgressbar.setText(String.format(Locale.CHINESE, "%d.%d",
                    circleTextProgressbar.progress / 10, circleTextProgressbar.progress % 10));
            switch (circleTextProgressbar.mProgressType) {
                case COUNT:
                    circleTextProgressbar.progress++;
                    break;
                case COUNT_BACK:
                    circleTextProgressbar.progress--;
                    break;
            }
            // With COUNT_BACK and mMax 3, the ticks show 0.3, 0.2, 0.1 and 0.0. After the 0.0
            // tick, progress becomes -1 and lands here, where it is clamped to 0 and the view is
            // hidden. The listener is called for 2, 1 and 0 but not for the clamped end.
            if (circleTextProgressbar.progress < 0 || circleTextProgressbar.progress > circleTextProgressbar.mMax) {
                circleTextProgressbar.progress = circleTextProgressbar.validateProgress(circleTextProgressbar.progress);
                circleTextProgressbar.setVisibility(View.GONE);
                circleTextProgressbar.removeCallbacks(this);
            } else {
                if (null != circleTextProgressbar.mCountdownProgressListener) {
                    circleTextProgressbar.mCountdownProgressListener.onProgress(circleTextProgressbar.listenerWhat, circleTextProgressbar.progress);
                }
                circleTextProgressbar.invalidate();
                // The delay spreads the total time over mMax steps: 3000 ms / 3 = 1000 ms per
                // tick.
                circleTextProgressbar.postDelayed(this, circleTextProgressbar.timeMillis / circleTextProgressbar.mMax);
            }
        }
    }

    public CircleTextProgressbar(Context context) {
        this(context, null);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleTextProgressbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    /**
     * 圆圈颜色
     */
    private int circleColor;
    /**
     * 外层圆圈颜色
     */
    private int outLineColor = Color.parseColor("#3B3B3B");
    /**
     * 外层宽度
     */
    private int outLineWidth = 4;
    /**
     * 圆形颜色
     */
    private ColorStateList inCircleColors = ColorStateList.valueOf(0);
    /**
     * 进度条颜色
     */
    private int progressLineColor = Color.parseColor("#E13434");
    /**
     * 进度条宽度
     */
    private int progressLineWidth = 4;
    /**
     * 画笔
     */
    private Paint mPaint = new Paint();
    /**
     * 圆弧
     */
    private RectF mArcRect = new RectF();
    /**
     * 最大进度
     */
    private int mMax = 3;
    /**
     * 当前进度
     */
    private int progress = 0;
    /**
     * 动画进度递增还是递减 枚举类型
     */
    private ProgressType mProgressType = ProgressType.COUNT_BACK;
    /**
     * 默认倒计时的时长
     */
    private long timeMillis = 3000L;
    /**
     * 当前View的边界
     */
    final Rect bounds = new Rect();
    private OnCountdownProgressListener mCountdownProgressListener;
    private int listenerWhat = 0;
    private ProgressChangeTask mProgressChangeTask;

    private void initialize(Context context, AttributeSet attrs) {
        mPaint.setAntiAlias(true);
        // The max_progress attribute must be read before resetProgress(), so that COUNT_BACK
        // starts from the configured maximum instead of the default 3.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleTextProgressbar);
        if (a.hasValue(R.styleable.CircleTextProgressbar_in_circle_color)) {
            inCircleColors = a.getColorStateList(R.styleable.CircleTextProgressbar_in_circle_color);
        } else {
            inCircleColors = ColorStateList.valueOf(0);
        }

        if (a.hasValue(R.styleable.CircleTextProgressbar_max_progress)) {
            mMax = a.getInt(R.styleable.CircleTextProgressbar_max_progress, mMax);
        }
        resetProgress();
        // Resolves the colour list against the current drawable state once; later state changes go
        // through drawableStateChanged.
        circleColor = inCircleColors.getColorForState(getDrawableState(), 0);
        a.recycle();

        // The task is created once and reused, so removeCallbacks in stop() can find and remove
        // any pending post of it.
        mProgressChangeTask = new ProgressChangeTask(this);
    }

    /**
     * 设置外层圆圈颜色
     */
    public void setOutLineColor(int outLineColor) {
        this.outLineColor = outLineColor;
        invalidate();
    }

    /**
     * 设置外层宽度
     */
    public void setOutLineWidth(int outLineWidth) {
        this.outLineWidth = outLineWidth;
        invalidate();
    }

    /**
     * 设置圆圈颜色
     */
    public void setInCircleColor(int color) {
        this.inCircleColors = ColorStateList.valueOf(color);
        validateCircleColor();
        invalidate();
    }

    /**
     * 验证填充圆圈颜色
     */
    private void validateCircleColor() {
        // Picks the colour for the current state (for example pressed), falling back to 0, and
        // only redraws when it differs from the cached circleColor.
        int newColor = inCircleColors.getColorForState(getDrawableState(), 0);
        if (circleColor != newColor) {
            circleColor = newColor;
            invalidate();
        }
    }

    /**
     * 设置进度条颜色
     */
    public void setProgressColor(int progressColor) {
        this.progressLineColor = progressColor;
        invalidate();
    }

    /**
     * 设置进度条宽度
     */
    public void setProgressLineWidth(int progressLineWidth) {
        this.progressLineWidth = progressLineWidth;
        invalidate();
    }

    /**
     * 设置最大进度
     */
    public void setMax(int max) {
        this.mMax = max;
        // Like resetProgress(), but does not redraw.
        this.progress = this.mProgressType == ProgressType.COUNT_BACK ? this.mMax : 0;
    }

    /**
     * 设置当前进度
     */
    public void setProgress(int progress) {
        this.progress = validateProgress(progress);
        invalidate();
    }

    private int validateProgress(int progress) {
        if (progress > mMax) {
            progress = mMax;
        } else if (progress < 0) {
            progress = 0;
        }
        return progress;
    }

    /**
     * 获取当前的进度
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 设置总的时间毫秒数
     */
    public void setTimeMillis(long millis) {
        // Only the tick delay depends on this value, and the delay is computed fresh on every
        // tick, so a change also affects a countdown that is already running.
        this.timeMillis = millis;
        invalidate();
    }

    /**
     * 获取总毫秒数
     */
    public long getTimeMillis() {
        return timeMillis;
    }

    /**
     * 设置进度条增加还是递减
     */
    public void setProgressType(ProgressType progressType) {
        this.mProgressType = progressType;
        resetProgress();
        invalidate();
    }

    /**
     * 重置计数器
     */
    private void resetProgress() {
        switch (mProgressType) {
            case COUNT:
                this.progress = 0;
                break;
            case COUNT_BACK:
                this.progress = this.mMax;
                break;
        }
    }

    /**
     * 获取进度动画类型
     */
    public ProgressType getProgressType() {
        return this.mProgressType;
    }

    /**
     * 设置进度监听器
     */
    public void setCountdownProgressListener(int what, OnCountdownProgressListener countdownProgressListener) {
        this.listenerWhat = what;
        this.mCountdownProgressListener = countdownProgressListener;
    }

    /**
     * 进度监听器
     */
    public interface OnCountdownProgressListener {
        /**
         * @param what     与setCountdownProgressListener的what值相同
         * @param progress 当前进度
         */
        void onProgress(int what, int progress);
    }

    /**
     * 开启进度动画
     */
    public void start() {
        // Cancelling first keeps at most one tick queued; without it, repeated start() calls would
        // make the count step several times per interval. Progress is not reset here, so the count
        // resumes from its current value.
        stop();
        setVisibility(View.VISIBLE);
        // post() runs the first tick on the next pass of the UI loop, not after a full interval.
        post(mProgressChangeTask);
    }

    /**
     * 重新开启进度动画
     */
    public void reStart() {
        // Puts progress back to 0 or mMax, depending on the type, before starting.
        resetProgress();
        start();
    }

    /**
     * 停止动画，隐藏
     */
    public boolean stop() {
        removeCallbacks(mProgressChangeTask);
        setVisibility(View.GONE);
        // Returns true only when the count was stopped part-way, strictly between 0 and mMax.
        return progress < mMax && progress > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //1.获取当前View的边界
        getDrawingRect(bounds);

        // Uses half the shorter side, so the circle always fits inside the drawing rect.
        int radius;
        if (bounds.height() > bounds.width()) {
            radius = bounds.width() >> 1;//右移1位,除以2
        } else {
            radius = bounds.height() >> 1;//右移1位,除以2
        }

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(circleColor);
        // The fill is shrunk by the full outline width so the ring drawn next covers its edge.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius - outLineWidth, mPaint);

        //2.绘制外圈圆
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(outLineWidth);
        mPaint.setColor(outLineColor);
        // A stroke is centred on its path, so shrinking the radius by half the width puts the
        // ring's outer edge exactly at radius.
        canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius - (outLineWidth >> 1), mPaint);

        //3.绘制文字
        TextPaint paint = getPaint();
        paint.setColor(progressLineColor);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        // Ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // far enough that the glyphs sit centred on centerY.
        float baseline = bounds.centerY() - (paint.descent() + paint.ascent()) / 2.0f;
        canvas.drawText(getText().toString(), bounds.centerX(), baseline, paint);

        //4.进度动画渐变
        mPaint.setColor(progressLineColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(progressLineWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        // Insetting by half of both widths keeps the round-capped arc stroke inside the view
        // bounds.
        int lineWidth = outLineWidth + progressLineWidth;
        //设置需要绘制圆形的矩形面积
        mArcRect.set(bounds.left + (lineWidth >> 1), bounds.top + (lineWidth >> 1),
                bounds.right - (lineWidth >> 1), bounds.bottom - (lineWidth >> 1));
        // The sweep starts at 0 degrees (the 3 o'clock position) and grows clockwise; the 1.0f
        // avoids integer division, so progress 2 of 3 gives 240 degrees.
        canvas.drawArc(mArcRect, 0f, (progress * 1.0f / mMax) * 360f, false, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Adds room for the ring and arc strokes: with the default widths this is (4 + 4) * 4 = 32
        // px.
        int lineWidth = (outLineWidth + progressLineWidth) * 4;
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Takes the larger measured side so the result is a square that still fits the text.
        int w = measuredWidth > measuredHeight ? measuredWidth : measuredHeight;
        w = w + lineWidth;
        setMeasuredDimension(w, w);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Keeps the fill colour in step with states such as pressed or focused.
        validateCircleColor();
    }

    /**
     * 进度动画类型
     */
    public enum ProgressType {
        COUNT,
        COUNT_BACK
    }
}
