// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib, not served in its
// support-library form): the media kinds a picker opens for and LocalMedia.getMimeType returns.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }
}
