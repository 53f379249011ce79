// Stand-in for the NetEase vcloud SDK's VideoEffect (not served): the pixel read-back and the
// RGBA to YUV conversion the in-tree vcloud.b renderers call, in plain GLES and Java.
package com.netease.vcloud.video.effect;

import android.opengl.GLES30;

public class VideoEffect {

    public enum DataFormat {
        YUV420,
        RGBA
    }

    /** A texture drawn into a framebuffer. */
    public static class TextureData {
        public int textureId;
        public int frameBuffer;
        public int width;
        public int height;
    }

    /** Reads the bound framebuffer into the bound GL_PIXEL_PACK_BUFFER, from offset 0. */
    public static void glReadPixelsPBO(int x, int y, int width, int height, int format, int type) {
        GLES30.glReadPixels(x, y, width, height, format, type, 0);
    }

    /**
     * Converts an RGBA frame to I420 (BT.601) in dst. The callers pass RGBA, rotation 0 and an
     * output of the input's size, which is all this supports.
     */
    public static void TOYUV(byte[] src, int srcFormat, int width, int height, int rotation,
                             byte[] dst, int dstWidth, int dstHeight) {
        int ySize = width * height;
        int uvSize = ySize / 4;
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int p = (row * width + col) * 4;
                int r = src[p] & 0xff;
                int g = src[p + 1] & 0xff;
                int b = src[p + 2] & 0xff;
                dst[row * width + col] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int uv = (row / 2) * (width / 2) + col / 2;
                    dst[ySize + uv] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    dst[ySize + uvSize + uv] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
    }
}
