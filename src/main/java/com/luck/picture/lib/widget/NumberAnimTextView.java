/*
 * Shows a number as text and can roll it from a start value to an end value with an animation,
 * adding an optional prefix and suffix. The start and end strings come from setNumberString or
 * from layout attributes. checkNumString decides whether they parse as integers or decimals, and
 * it sets isInt, which format() later reads. start() either writes the final text straight away
 * (animation disabled) or builds a BigDecimal ValueAnimator once and runs it. Each frame is
 * formatted with thousands separators and a fixed number of fraction digits.
 */
package com.luck.picture.lib.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.luck.picture.lib.R;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * 数字滚动动画
 */
@SuppressLint("AppCompatCustomView")
public class NumberAnimTextView extends TextView {

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = null;
        try {
            array = context.obtainStyledAttributes(attrs, R.styleable.NumberAnimTextView);
            // The duration attribute is read as an int, so the long default is narrowed for the
            // fallback value.
            mDuration = array.getInt(R.styleable.NumberAnimTextView_Duration, (int) mDuration);
            mPostfixString = array.getString(R.styleable.NumberAnimTextView_PostfixString);
            mPrefixString = array.getString(R.styleable.NumberAnimTextView_PrefixString);
            mIsEnableAnim = array.getBoolean(R.styleable.NumberAnimTextView_enableAnim, mIsEnableAnim);
            // The number pair is only applied when both attributes are present, so the prefix and
            // suffix read above are already set when the text is written.
            if (array.hasValue(R.styleable.NumberAnimTextView_numberStart) && array.hasValue(R.styleable.NumberAnimTextView_numberEnd)) {
                String startNum = array.getString(R.styleable.NumberAnimTextView_numberStart);
                String endNum = array.getString(R.styleable.NumberAnimTextView_numberEnd);
                setNumberString(startNum, endNum);
            }
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    private String mNumStart;
    private String mNumEnd;
    private ValueAnimator animator;
    private long mDuration = 2000;
    /**
     * Set as a side effect of checkNumString and read by format() to choose between the integer
     * and decimal patterns.
     */
    private boolean isInt;
    private String mPostfixString;
    private String mPrefixString;
    /**
     * Once cleared by a rejected number pair, nothing in this class sets it back to true.
     */
    private boolean mIsEnableAnim = true;

    public void setNumberString(String mNumStart, String mNumEnd) {
        this.mNumStart = mNumStart;
        this.mNumEnd = mNumEnd;
        // If the strings are not recognised as numbers, the end value is shown as-is and animation
        // is turned off for later start() calls.
        if (!checkNumString(mNumStart, mNumEnd)) {
            setText(String.format("%s%s%s", mPrefixString == null ? "" : mPrefixString, mNumEnd, mPostfixString == null ? "" : mPostfixString));
            mIsEnableAnim = false;
        }
    }

    /**
     * 验证字符串
     */
    private boolean checkNumString(String mNumStart, String mNumEnd) {
        isInt = mNumEnd.matches("-?\\d*") && mNumStart.matches("-?\\d*") ? true : false;
        if (isInt) {
            return true;
        }
        // A start of exactly "0" is accepted when only the end matches the decimal pattern;
        // otherwise both must match it.
        if ("0".equals(mNumStart) && mNumEnd.matches("-?[1-9]\\d*.\\d*|-?0.\\d*[1-9]\\d*")) {
            return true;
        }
        return mNumEnd.matches("-?[1-9]\\d*.\\d*|-?0.\\d*[1-9]\\d*") && mNumStart.matches("-?[1-9]\\d*.\\d*|-?0.\\d*[1-9]\\d*") ? true : false;
    }

    /**
     * 开始滚动
     */
    public void start() {
        if (!mIsEnableAnim) {
            String endText;
            try {
                // Even with animation off, a parseable end value gets the same grouping as the
                // animated frames; a string BigDecimal cannot parse is shown unchanged.
                endText = format(new BigDecimal(mNumEnd));
            } catch (NumberFormatException e) {
                endText = mNumEnd;
            }
            setText(String.format("%s%s%s", mPrefixString == null ? "" : mPrefixString, endText, mPostfixString == null ? "" : mPostfixString));
            return;
        }
        // The animator is built on the first animated start() and keeps the start and end values
        // read at that moment.
        if (animator == null) {
            TypeEvaluator evaluator = new TypeEvaluator<BigDecimal>() {
                @Override
                public BigDecimal evaluate(float fraction, BigDecimal startValue, BigDecimal endValue) {
                    // Linear interpolation in BigDecimal: start + (end - start) * fraction, so 0
                    // to 100 at fraction 0.5 gives 50. The easing comes from the interpolator,
                    // which shapes the fraction.
                    BigDecimal result = endValue.subtract(startValue);
                    return result.multiply(new BigDecimal(fraction)).add(startValue);
                }
            };
            animator = ValueAnimator.ofObject(evaluator, new BigDecimal(mNumStart), new BigDecimal(mNumEnd));
            animator.setDuration(mDuration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    BigDecimal value = (BigDecimal) animation.getAnimatedValue();
                    setText(String.format("%s%s%s", mPrefixString == null ? "" : mPrefixString, format(value), mPostfixString == null ? "" : mPostfixString));
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The last frame shows the raw end string rather than the formatted one, so an
                    // end of "1000" finishes as "1000", not "1,000".
                    setText(String.format("%s%s%s", mPrefixString == null ? "" : mPrefixString, mNumEnd, mPostfixString == null ? "" : mPostfixString));
                }
            });
        }
        // A start() call while the animation is running is ignored rather than restarting it.
        if (animator.isRunning()) {
            return;
        }
        animator.start();
    }

    /**
     * 格式化数字
     */
    private String format(BigDecimal result) {
        StringBuilder builder = new StringBuilder();
        if (isInt) {
            builder.append("#,###");
        } else {
            // The fraction digit count comes from whichever string splits into more parts at the
            // dot, with the end string winning a tie. For example, start "0" and end "3.14" give
            // two digits and the pattern "#,##0.00", so 1234.5 formats as "1,234.50".
            String[] startLen = mNumStart.split("\\.");
            String[] endLen = mNumEnd.split("\\.");
            String[] arr = startLen.length <= endLen.length ? endLen : startLen;
            int length = 0;
            if (arr.length > 1) {
                String end = arr[1];
                if (end != null) {
                    length = end.length();
                }
            }
            // The leading 0 in the pattern keeps values between -1 and 1 showing "0.xx" rather
            // than ".xx".
            builder.append("#,##0");
            if (length > 0) {
                builder.append(".");
                for (int i = 0; i < length; i++) {
                    builder.append("0");
                }
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat(builder.toString());
        return decimalFormat.format(result);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Stops frame updates on a detached view; Animator.cancel() also fires onAnimationEnd,
            // which writes the final text.
            animator.cancel();
        }
    }

}
