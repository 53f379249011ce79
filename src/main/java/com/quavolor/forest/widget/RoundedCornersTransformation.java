/*
 * Glide bitmap transformation that centre-crops the image to the requested size and redraws it
 * with all four corners rounded. equals, hashCode and updateDiskCacheKey depend only on the class
 * name and the radius, so Glide treats instances with the same radius as the same transformation
 * when caching.
 */
package com.quavolor.forest.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = RoundedCornersTransformation.class.getName();
    //圆角半径
    private float radius = 0f;
    public RoundedCornersTransformation(int radius) {
        // The radius is given in dp and stored in pixels using the system display density: 4dp at
        // density 2.75 becomes 11px.
        this.radius = radius * Resources.getSystem().getDisplayMetrics().density;
    }

    public RoundedCornersTransformation() {
        this(4);
    }
    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Cropping first makes the rounded rectangle span exactly outWidth by outHeight.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        if (source == null){
            return null;
        }
        // Reuses a pooled bitmap of this size when one exists, and otherwise creates a new
        // ARGB_8888 bitmap.
        Bitmap result = pool.get(source.getWidth(),source.getHeight(),Bitmap.Config.ARGB_8888);
        if (result == null){
            result = Bitmap.createBitmap(source.getWidth(),source.getHeight(),Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();

        // The CLAMP shader draws the cropped source from its own origin, so the rounded rectangle
        // copies pixels one-to-one and leaves the area outside the curved corners undrawn.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

@Override
public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
        RoundedCornersTransformation other = (RoundedCornersTransformation) o;
        return radius == other.radius;
        }
        return false;
        }

@Override
public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
        }

@Override
public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes());
        // The float fills the first 4 of the 8 allocated bytes; the remaining 4 stay zero and are
        // hashed as well.
        byte[] radiusData = ByteBuffer.allocate(8).putFloat(radius).array();
        messageDigest.update(radiusData);
        }
}
