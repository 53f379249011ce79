/*
 * A LinearLayout that draws a filled rounded rectangle with a blurred shadow around it, behind its
 * children. The constructor reads the colors and radii from styled attributes, using defaults
 * where they are absent, and prepares one paint for the shadow and one for the background. onDraw
 * paints the shadow first, then the background over it, both inset by the blur radius, and then
 * lets the superclass draw.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.util2.DisplayUtils;

import com.quavolor.forest.R;

public class BlurMaskLinearLayout extends LinearLayout {
    private final Paint backgroundPaint, shadowPaint;
    /**
     * blurRadius sets both the shadow's spread and the inset of the rectangles, so the halo fits
     * inside the view's bounds.
     */
    private final float blurRadius, cornerRadius;

    public BlurMaskLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 属性获取
        int backgroundColor;
        int shadowColor;
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.BlurMaskLinearLayout);
            // The numbers are positions in the BlurMaskLinearLayout styleable array, and the
            // second argument is used when that attribute is not set.
            backgroundColor = typedArray.getColor(0, 0xFFF1563E);
            shadowColor = typedArray.getColor(3, 0x99D0CED3);
            blurRadius = typedArray.getDimension(1, DisplayUtils.dip2px(4.0F));
            cornerRadius = typedArray.getDimension(2, DisplayUtils.dip2px(4.0F));
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            if (typedArray != null) typedArray.recycle();
        }

        // A ViewGroup skips onDraw unless told otherwise, and onDraw paints the shadow and background.
        setWillNotDraw(false);
        // 软件层关闭硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // 阴影的画笔
        shadowPaint = new Paint();
        shadowPaint.setColor(shadowColor);
        // OUTER blur paints only outside the shape's edge, so the background drawn on top is not
        // dimmed by the shadow color.
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.OUTER));

        // 背景的画笔
        backgroundPaint = new Paint();
        backgroundPaint.setColor(backgroundColor);
        // Only the background is antialiased; the shadow's edge is already soft from the blur.
        backgroundPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 画阴影
        canvas.drawRoundRect(blurRadius, blurRadius, getWidth() - blurRadius, getHeight() - blurRadius, cornerRadius, cornerRadius, shadowPaint);
        // 画一个圆矩形
        canvas.drawRoundRect(blurRadius, blurRadius, getWidth() - blurRadius, getHeight() - blurRadius, cornerRadius, cornerRadius, backgroundPaint);
        // Children are drawn after onDraw returns, so they appear above both rectangles; a 100x50
        // view with a 4 px blur gets rectangles from (4,4) to (96,46).
        super.onDraw(canvas);
    }
}
