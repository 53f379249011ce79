// Stand-in for NetEase NIM UIKit (not served): image size helpers.
package com.netease.nim.uikit.emoji;

import android.graphics.BitmapFactory;

import com.netease.nim.uikit.NimUIKitImpl;

public class ImageUtil {
    /**
     * Width and height of the image (a resource id or a file path) scaled so that its longer
     * side is maxLength; a smaller image keeps its size unless resizeToDefault.
     */
    public static int[] getBoundWithLength(int maxLength, Object imageObject, boolean resizeToDefault) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (imageObject instanceof Integer) {
            BitmapFactory.decodeResource(NimUIKitImpl.getContext().getResources(), (Integer) imageObject, options);
        } else {
            BitmapFactory.decodeFile(String.valueOf(imageObject), options);
        }
        int width = options.outWidth;
        int height = options.outHeight;
        int longer = Math.max(width, height);
        if (longer <= 0) {
            return new int[]{maxLength, maxLength};
        }
        if (longer > maxLength || resizeToDefault) {
            width = width * maxLength / longer;
            height = height * maxLength / longer;
        }
        return new int[]{width, height};
    }
}
