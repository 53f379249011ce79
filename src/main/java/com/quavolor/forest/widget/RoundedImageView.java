/*
 * Shows an image with all four corners rounded to one shared size. It draws the image normally and
 * then fills the area outside each quarter circle with a default Paint, which is opaque black,
 * rather than making that area transparent. A corner size of zero, the initial value, produces
 * empty corner paths, so nothing is painted.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.support.v7.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {

    public int getCornerSize() {
        return cornerSize;
    }

    /**
     * The value is only stored here, and the new size appears on the next draw pass.
     */
    public void setCornerSize(int cornerSize) {
        this.cornerSize = cornerSize;
    }

    private int cornerSize;
    private Paint paint = new Paint();

    protected RoundedImageView() {
        super(null);
    }

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        // The image is drawn first so that the corner fills land on top of it.
        super.draw(canvas);
        // Paint over each of the four corners outside the rounded arc.
        Path lt = new Path();
        lt.moveTo(0, cornerSize);
        lt.lineTo(0, 0);
        lt.lineTo(cornerSize, 0);
        RectF ltR = new RectF(0, 0, cornerSize * 2, cornerSize * 2);
        // Every corner uses the same shape. With cornerSize 8 the top-left path runs (0,8) to
        // (0,0) to (8,0), then arcs back to (0,8) on the oval spanning 0..16.
        lt.arcTo(ltR, -90, -90);
        lt.close();
        canvas.drawPath(lt, paint);
        Path rt = new Path();
        rt.moveTo(getWidth(), cornerSize);
        rt.lineTo(getWidth(), 0);
        rt.lineTo(getWidth() - cornerSize, 0);
        RectF rtR = new RectF(getWidth() - cornerSize * 2, 0, getWidth(), cornerSize * 2);
        rt.arcTo(rtR, -90, 90);
        rt.close();
        canvas.drawPath(rt, paint);
        Path lb = new Path();
        lb.moveTo(0, getHeight() - cornerSize);
        lb.lineTo(0, getHeight());
        lb.lineTo(cornerSize, getHeight());
        RectF lbR = new RectF(0, getHeight() - cornerSize * 2, cornerSize * 2, getHeight());
        lb.arcTo(lbR, 90, 90);
        lb.close();
        canvas.drawPath(lb, paint);
        Path rb = new Path();
        rb.moveTo(getWidth() - cornerSize, getHeight());
        rb.lineTo(getWidth(), getHeight());
        rb.lineTo(getWidth(), getHeight() - cornerSize);
        RectF rbR = new RectF(getWidth() - cornerSize * 2, getHeight() - cornerSize * 2, getWidth(), getHeight());
        rb.arcTo(rbR, 0, 90);
        rb.close();
        canvas.drawPath(rb, paint);
    }
}
