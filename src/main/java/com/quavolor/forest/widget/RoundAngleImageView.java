/*
 * Image view that first renders normally into an offscreen bitmap, then erases a wedge at each
 * corner so the four corners look rounded with independent radii. Every radius starts at 0, which
 * erases nothing, and is changed through a chainable setter that calls invalidate so the next draw
 * uses it. The erasing paint uses DST_OUT, which removes the bitmap's pixels wherever a corner
 * path is filled. The finished bitmap is then composited onto the real canvas with a plain paint.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundAngleImageView extends AppCompatImageView {
    /**
     * 路径画笔
     */
    private Paint paint;

    /**
     * 左上弧度
     */
    private int mTopLeftRadius;

    /**
     * 左下弧度
     */
    private int mBottomLeftRadius;

    /**
     * 右上弧度
     */
    private int mTopRightRadius;

    /**
     * 右下弧度
     */
    private int mBottomRightRadius;

    private Paint mDrawPaint;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(0XFFFFFFFF);
        paint.setAntiAlias(true);
        // DST_OUT keeps destination pixels only outside the drawn shape, so each filled corner
        // path turns transparent; only this paint's alpha matters, not its white colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mDrawPaint = new Paint();
        // A null xfermode gives ordinary source-over drawing when the bitmap is copied to the
        // screen canvas.
        mDrawPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // A fresh bitmap at the view's current size is made on each draw to hold the normal
        // rendering, so the corners can be cut without touching the destination canvas.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        super.draw(c);
        // 左上角
        Path path1 = new Path();
        path1.moveTo(0, mTopLeftRadius);
        path1.lineTo(0, 0);
        path1.lineTo(mTopLeftRadius, 0);
        // The path runs from (0,r) to the corner (0,0), across to (r,0), then back along the
        // quarter circle of the 0..2r oval. For example, r=20 erases the part of the 20x20 corner
        // square outside a circle of radius 20 centred at (20,20).
        path1.arcTo(new RectF(0, 0, mTopLeftRadius * 2, mTopLeftRadius * 2), -90, -90);
        path1.close();
        c.drawPath(path1, paint);
        // 左下角
        Path path2 = new Path();
        path2.moveTo(0, getHeight() - mBottomLeftRadius);
        path2.lineTo(0, getHeight());
        path2.lineTo(mBottomLeftRadius, getHeight());
        // Starting at 90 degrees and sweeping 90 traces from the bottom point (r, height) to the
        // left point (0, height−r), which matches where the lines went, so close() seals the
        // wedge.
        path2.arcTo(new RectF(0, getHeight() - mBottomLeftRadius * 2, mBottomLeftRadius * 2, getHeight()), 90, 90);
        path2.close();
        c.drawPath(path2, paint);
        //右上角
        Path path3 = new Path();
        path3.moveTo(getWidth(), mTopRightRadius);
        path3.lineTo(getWidth(), 0);
        path3.lineTo((getWidth() - mTopRightRadius), 0);
        // Sweeping from −90 to 0 degrees runs from (width−r, 0) to (width, r), joining the start
        // point.
        path3.arcTo(new RectF(getWidth() - mTopRightRadius * 2, 0, getWidth(), mTopRightRadius * 2), -90, 90);
        path3.close();
        c.drawPath(path3, paint);
        //右下角
        Path path4 = new Path();
        path4.moveTo(getWidth() - mBottomRightRadius, getHeight());
        path4.lineTo(getWidth(), getHeight());
        path4.lineTo(getWidth(), (getHeight() - mBottomRightRadius));
        // From 0 to 90 degrees the arc goes from (width, height−r) to (width−r, height), mirroring
        // the top-left case.
        path4.arcTo(new RectF(getWidth() - mBottomRightRadius * 2, getHeight() - mBottomRightRadius * 2,
                getWidth(), getHeight()), 0, 90);
        path4.close();
        c.drawPath(path4, paint);
        canvas.drawBitmap(bitmap, 0, 0, mDrawPaint);
        // Recycled at once because the next draw makes a new bitmap.
        bitmap.recycle();
    }

    /**
     * The radius is in canvas pixels, and 0 leaves the corner square; returning this lets the four
     * setters be chained.
     */
    public final RoundAngleImageView setTopLeftRadius(int radius) {
        mTopLeftRadius = radius;
        invalidate();
        return this;
    }

    /**
     * 设置左下角弧度
     *
     * @param bottomLeftRadius 半径
     */
    public final RoundAngleImageView setBottomLeftRadius(int bottomLeftRadius) {
        mBottomLeftRadius = bottomLeftRadius;
        invalidate();
        return this;
    }

    /**
     * 设置右上角弧度
     *
     * @param topRightRadius 半径
     */
    public final RoundAngleImageView setTopRightRadius(int topRightRadius) {
        mTopRightRadius = topRightRadius;
        invalidate();
        return this;
    }

    /**
     * 设置右下角弧度
     *
     * @param bottomRightRadius 半径
     */
    public final RoundAngleImageView setBottomRightRadius(int bottomRightRadius) {
        mBottomRightRadius = bottomRightRadius;
        invalidate();
        return this;
    }
}
