/*
 * Shows an image with each corner rounded to its own radius. It renders the view into an offscreen
 * ARGB bitmap, erases the area outside each quarter circle, and then copies the bitmap to the real
 * canvas. All radii start at zero, and each setter stores its value, requests a redraw and returns
 * the view for chaining.
 */
package com.quavolor.forest.message.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RoundAngleImageView extends AppCompatImageView {
    /**
     * Erasing paint. Under DST_OUT only the alpha of what it draws matters, and each pixel it
     * covers becomes transparent; anti-aliasing softens the arc edge.
     */
    private Paint paint = new Paint();
    private Paint bitmapPaint;
    private int topLeftRadius;
    private int bottomLeftRadius;
    private int topRightRadius;
    private int bottomRightRadius;

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        bitmapPaint = new Paint();
        bitmapPaint.setXfermode(null);
    }

    @Override
    public void draw(Canvas canvas) {
        // Render into an offscreen bitmap, then cut the corners out with the DST_OUT paint.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas drawCanvas = new Canvas(bitmap);
        // The offscreen canvas is needed because DST_OUT on the real canvas would also erase
        // whatever was drawn beneath this view.
        super.draw(drawCanvas);

        // Each corner path encloses the region between the view's corner and the quarter circle.
        // For radius 10 it runs (0,10) to (0,0) to (10,0), then sweeps 90 degrees counterclockwise
        // on the oval spanning 0..20 back to (0,10).
        Path lt = new Path();
        lt.moveTo(0, topLeftRadius);
        lt.lineTo(0, 0);
        lt.lineTo(topLeftRadius, 0);
        RectF ltR = new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2);
        lt.arcTo(ltR, -90, -90);
        lt.close();
        drawCanvas.drawPath(lt, paint);
        Path lb = new Path();
        lb.moveTo(0, getHeight() - bottomLeftRadius);
        lb.lineTo(0, getHeight());
        lb.lineTo(bottomLeftRadius, getHeight());
        RectF lbR = new RectF(0, getHeight() - bottomLeftRadius * 2, bottomLeftRadius * 2, getHeight());
        lb.arcTo(lbR, 90, 90);
        lb.close();
        drawCanvas.drawPath(lb, paint);
        Path rt = new Path();
        rt.moveTo(getWidth(), topRightRadius);
        rt.lineTo(getWidth(), 0);
        rt.lineTo(getWidth() - topRightRadius, 0);
        RectF rtR = new RectF(getWidth() - topRightRadius * 2, 0, getWidth(), topRightRadius * 2);
        rt.arcTo(rtR, -90, 90);
        rt.close();
        drawCanvas.drawPath(rt, paint);
        Path rb = new Path();
        rb.moveTo(getWidth() - bottomRightRadius, getHeight());
        rb.lineTo(getWidth(), getHeight());
        rb.lineTo(getWidth(), getHeight() - bottomRightRadius);
        RectF rbR = new RectF(getWidth() - bottomRightRadius * 2, getHeight() - bottomRightRadius * 2, getWidth(), getHeight());
        rb.arcTo(rbR, 0, 90);
        rb.close();
        drawCanvas.drawPath(rb, paint);

        // With no transfer mode the cut bitmap composites normally, so the erased corners show the
        // content behind.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);

        // The pixels are already on the canvas, so the bitmap's memory is released at once.
        bitmap.recycle();
    }

    /**
     * Radius in pixels, where zero leaves the corner square; invalidate schedules a draw that uses
     * the new value.
     */
    public final RoundAngleImageView setTopLeftRadius(int topLeftRadius) {
        this.topLeftRadius = topLeftRadius;
        invalidate();
        return this;
    }

    public final RoundAngleImageView setBottomLeftRadius(int bottomLeftRadius) {
        this.bottomLeftRadius = bottomLeftRadius;
        invalidate();
        return this;
    }

    public final RoundAngleImageView setTopRightRadius(int topRightRadius) {
        this.topRightRadius = topRightRadius;
        invalidate();
        return this;
    }

    public final RoundAngleImageView setBottomRightRadius(int bottomRightRadius) {
        this.bottomRightRadius = bottomRightRadius;
        invalidate();
        return this;
    }

}
