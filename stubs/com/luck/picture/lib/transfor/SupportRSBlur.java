// Stand-in for PictureSelector's transfor.SupportRSBlur (com.luck.picture.lib, not served in its
// support-library form): blurs a bitmap, here by shrinking it by the radius and scaling it back up
// with filtering.
package com.luck.picture.lib.transfor;

import android.content.Context;
import android.graphics.Bitmap;

public final class SupportRSBlur {

    private SupportRSBlur() {
    }

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / radius), Math.max(1, height / radius), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
