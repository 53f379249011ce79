/*
 * Glide bitmap transformation that crops the centre of the image to the output aspect ratio and
 * rounds only the chosen corners. transform picks the largest crop of the source with the target's
 * width-to-height ratio and shifts the shader so the crop is centred. It then draws a rounded
 * rectangle and paints square patches over each corner that should stay sharp. The constructor
 * lets callers choose only the top two corners, and both bottom corners are set to rounded. The
 * disk cache key includes the radius and all four flags.
 */
package com.quavolor.forest.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class SelectiveCornerTransformation extends BitmapTransformation {

    private static final String ID = SelectiveCornerTransformation.class.getName();
    //圆角半径
    private float radius = 20f * Resources.getSystem().getDisplayMetrics().density;
    //赋值哪些角允许添加圆角
    private boolean roundTopLeft;
    private boolean roundTopRight;
    private boolean roundBottomLeft;
    private boolean roundBottomRight;

    public SelectiveCornerTransformation(boolean roundTopLeft, boolean roundTopRight) {
        this.roundTopLeft = roundTopLeft;
        this.roundTopRight = roundTopRight;
        this.roundBottomLeft = true;
        this.roundBottomRight = true;
    }
    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        //计算出裁剪区域
        int width = 0;
        int height = 0;
        // 将要输出的长宽比例
        if (outWidth > outHeight) {
            float ratio = (float) outHeight / (float) outWidth;
            width = toTransform.getWidth();
            height = (int)(toTransform.getWidth() * ratio);
            if(height > toTransform.getHeight()){
                height = toTransform.getHeight();
                width = (int)(toTransform.getHeight() * ((float) outWidth / (float) outHeight));
            }
        } else if (outWidth < outHeight) {
            // For a tall target, the same rule is mirrored. Example: a 1000x800 source with a
            // 200x400 output gives ratio 0.5 and a 400x800 crop.
            float ratio = (float) outWidth / (float) outHeight;
            width =  (int)(toTransform.getHeight() * ratio);
            height = toTransform.getHeight();
            if(width > toTransform.getWidth()){
                width = toTransform.getWidth();
                height = (int)(toTransform.getWidth() * ((float) outHeight / (float) outWidth));
            }
        } else {
            //正方形
            width = Math.min(toTransform.getWidth(), toTransform.getHeight());
            // A square target takes the shorter source side, so a 1000x800 source gives an 800x800
            // crop.
            height = width;
        }

        // The 20dp field radius refers to output pixels and is scaled to crop pixels here.
        // Example: a 40px radius with a 500px crop height for a 200px output height gives 100px,
        // so the corner keeps its size relative to the image when the crop is shown at output
        // size.
        float cornerRadius = radius * ((float)height/(float)outHeight);

        // The result has the crop size, not outWidth by outHeight.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();

        BitmapShader shader =
                new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);

        // Half of the trimmed width and height: a 1000x800 source cropped to 400x800 gives dx =
        // 300 and dy = 0. The shader then shifts left by 300px, so the middle of the source lands
        // at the canvas origin.
        int dx = (toTransform.getWidth() - width) / 2;
        int dy = (toTransform.getHeight() - height) / 2;

        if (dx != 0 || dy != 0) {
            Matrix matrix = new Matrix();
            matrix.setTranslate(-dx, -dy);
            shader.setLocalMatrix(matrix);
        }

        paint.setShader(shader);
        paint.setAntiAlias(true);

        RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());

        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        //去除不需要圆角的角
        if (!roundTopLeft){
            // Each sharp corner is restored by filling a cornerRadius square with the same shader
            // paint, which covers the curved cut-out with source pixels.
            canvas.drawRect(0,0,cornerRadius,cornerRadius,paint);
        }
        if (!roundTopRight){
            canvas.drawRect(canvas.getWidth() - cornerRadius,0,canvas.getWidth(),cornerRadius,paint);
        }
        if (!roundBottomLeft){
            canvas.drawRect(0, canvas.getHeight() - cornerRadius,cornerRadius,canvas.getHeight(),paint);
        }
        if (!roundBottomRight){
            canvas.drawRect(canvas.getWidth() - cornerRadius,canvas.getHeight() - cornerRadius,canvas.getWidth(),canvas.getHeight(),paint);
        }
        return result;
    }

@Override
public boolean equals(Object o) {
        if (o instanceof SelectiveCornerTransformation) {
        SelectiveCornerTransformation other = (SelectiveCornerTransformation) o;
        return radius == other.radius
                && roundTopLeft == other.roundTopLeft && roundTopRight == other.roundTopRight
                && roundBottomLeft == other.roundBottomLeft && roundBottomRight == other.roundBottomRight;
        }
        return false;
        }

@Override
public int hashCode() {
        // Instances that differ only in their corner flags get the same hash code, but equals
        // still tells them apart.
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
        }

@Override
public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes());

        byte[] radiusData = ByteBuffer.allocate(8).putFloat(radius).array();
        messageDigest.update(radiusData);
        // One byte per corner flag, in the order top-left, top-right, bottom-left, bottom-right,
        // so instances that differ only in corners get different disk cache keys.
        messageDigest.update(new byte[]{(byte) (roundTopLeft ? 1 : 0), (byte) (roundTopRight ? 1 : 0),
                (byte) (roundBottomLeft ? 1 : 0), (byte) (roundBottomRight ? 1 : 0)});
        }
}
