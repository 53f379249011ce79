// Stand-in for NetEase NIM UIKit (not served): a message thumbnail, an image cut to the shape of a mask drawable.
package com.netease.nim.uikit.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MsgThumbImageView extends ImageView {
    public MsgThumbImageView(Context context) {
        super(context);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MsgThumbImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the image resource where the mask resource is opaque. */
    public void loadAsResource(int imageResId, int maskResId) {
        Bitmap image = BitmapFactory.decodeResource(getResources(), imageResId);
        Drawable mask = getContext().getDrawable(maskResId);
        if (image == null || mask == null) {
            setImageResource(imageResId);
            return;
        }
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        mask.setBounds(0, 0, out.getWidth(), out.getHeight());
        mask.draw(canvas);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(image, 0, 0, paint);
        setImageBitmap(out);
    }
}
