/*
 * Draws its image through a BitmapShader, either as a circle with an optional stroked border or as
 * a rounded rectangle. Every image setter turns the new drawable into mBitmap and calls setup,
 * which rebuilds the paints, the border and fill radii and the shader matrix from the view size.
 * onSizeChanged runs setup again once the real size is known. A setup requested while the
 * superclass constructor runs is deferred until this constructor has read its attributes. The
 * scale type is fixed to center-crop, which updateMatrix reproduces on the shader.
 */
package com.quavolor.forest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quavolor.forest.R;

/**
 * 加了描边的ImageView
 */
public class CircleImageView extends AppCompatImageView {
    private static final ImageView.ScaleType DEFAULT_SCALE_TYPE = ImageView.ScaleType.CENTER_CROP;
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    private BitmapShader shader;
    private Bitmap mBitmap;

    /**
     * innerRect is the view bounds inset by the border width on every side, and the bitmap is
     * scaled into it.
     */
    private final RectF innerRect = new RectF();
    private final RectF viewRect = new RectF();

    private final Matrix matrix = new Matrix();
    private final Paint fillPaint = new Paint();
    private final Paint borderPaint = new Paint();

    // 圆角半径
    private int cornerRadius;

    private int borderColor = Color.WHITE;
    private int borderWidth = 0;

    private float borderRadius;
    private float fillRadius;

    /**
     * False while the superclass constructor runs, which can already call the overridden setImage
     * methods before this class's fields are initialised; setup then only marks pendingSetup.
     */
    private boolean ready;
    private boolean pendingSetup;

    // 0 为圆形，其他为圆角矩形
    private int shape;

    private int bitmapHeight;
    private int bitmapWidth;

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Calls the superclass directly because the overridden setScaleType accepts only
        // center-crop.
        super.setScaleType(DEFAULT_SCALE_TYPE);
        TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyleAttr, 0);
        shape = a.getInt(R.styleable.CircleImageView_shape, 0);
        cornerRadius = a.getDimensionPixelSize(R.styleable.CircleImageView_cornerRadius, 0);
        borderWidth =
                a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        borderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.WHITE);
        a.recycle();
        ready = true;
        if (pendingSetup) {
            setup();
            pendingSetup = false;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return DEFAULT_SCALE_TYPE;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Any scale type other than center-crop is rejected; center-crop itself is accepted and
        // changes nothing.
        if (scaleType != DEFAULT_SCALE_TYPE) {
            throw new IllegalArgumentException(String.format("ScaleType %s not supported.", scaleType));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The stroke is centred on borderRadius, so for a 100x100 view with a 4 px border it spans
        // 46 to 50, and the fill of radius 46 ends where the stroke begins.
        if (shape == 0) {
            canvas.drawCircle(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2, fillRadius, fillPaint);
            canvas.drawCircle(getWidth() * 1.0f / 2, getHeight() * 1.0f / 2, borderRadius, borderPaint);
        } else {
            // The rounded rectangle covers the whole view and has no border. With a nonzero border
            // width the shader still maps the bitmap into innerRect, so the margin shows the
            // clamped edge pixels.
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, fillPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setup may already have run with a zero size before layout; this call recomputes the
        // radii and matrix for the real size.
        setup();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        if (borderColor == this.borderColor) {
            return;
        }
        this.borderColor = borderColor;
        // The colour only affects the paint, so a redraw is enough; a new width changes the radii
        // and the matrix and therefore needs setup.
        borderPaint.setColor(this.borderColor);
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(int borderWidth) {
        if (borderWidth == this.borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        setup();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        mBitmap = bm;
        setup();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mBitmap = drawableToBitmap(drawable);
        setup();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        mBitmap = drawableToBitmap(getDrawable());
        setup();
    }


    private static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        } else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable
                    || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                bitmap = Bitmap.createBitmap(1, 1, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                        BITMAP_CONFIG);
            }

            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    private void setup() {
        if (!ready) {
            pendingSetup = true;
            return;
        }

        if (mBitmap == null) {
            return;
        }

        shader = new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);


        fillPaint.setAntiAlias(true);
        fillPaint.setShader(shader);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);

        bitmapHeight = mBitmap.getHeight();
        bitmapWidth = mBitmap.getWidth();
        viewRect.set(0, 0, getWidth(), getHeight());

        // Example for a 100x100 view with a border of 4: borderRadius is 48, innerRect runs from
        // 4,4 to 96,96 and fillRadius is 46.
        borderRadius = Math.min((viewRect.height() - borderWidth) / 2, (viewRect.width() - borderWidth) / 2);
        innerRect.set(borderWidth, borderWidth, viewRect.width() - borderWidth, viewRect.height() - borderWidth);
        fillRadius = Math.min(innerRect.height() / 2, innerRect.width() / 2);

        updateMatrix();
        invalidate();
    }

    /**
     * 更新矩阵
     */
    private void updateMatrix() {
        matrix.set(null);
        // 按 centerCrop 方式缩放到 innerRect 并居中
        float scale;
        float dx = 0;
        float dy = 0;

        // Compares aspect ratios by cross-multiplying, which avoids division. A wider bitmap is
        // scaled to the inner height and centred horizontally; otherwise it is scaled to the inner
        // width and centred vertically. For a 200x100 bitmap in a 92x92 inner rect, scale is 0.92,
        // dx is -46, and the translation becomes (int)(-45.5) + 4 = -41.
        if (bitmapWidth * innerRect.height() > innerRect.width() * bitmapHeight) {
            scale = innerRect.height() / bitmapHeight;
            dx = (innerRect.width() - bitmapWidth * scale) * 0.5f;
        } else {
            scale = innerRect.width() / bitmapWidth;
            dy = (innerRect.height() - bitmapHeight * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        // Offsets are rounded by adding 0.5 and truncating, then shifted by the border so the
        // image starts at innerRect's corner.
        matrix.postTranslate((int) (dx + 0.5f) + borderWidth, (int) (dy + 0.5f) + borderWidth);
        shader.setLocalMatrix(matrix);
    }


    /**
     * Holds an arbitrary Bundle attached to the view. It is created empty on first read; setData
     * may replace it, including with null, and the next read then creates a new empty Bundle.
     */
    public Bundle getData() {
        if (data == null) {
            data = new Bundle();
        }
        return data;
    }

    public void setData(Bundle data) {
        this.data = data;
    }

    private Bundle data;
}
