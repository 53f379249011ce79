// Stand-in for the NetEase vcloud SDK's GLHelper (not served): the full-frame quad and the vertex
// attribute set-up the in-tree vcloud.b renderers call.
package com.netease.vcloud.video.effect.vcloud.core;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public final class GLHelper {

    /** Top-left, bottom-left, bottom-right, top-right, x and y for each. */
    private static final float[] SHAPE = {-1f, 1f, -1f, -1f, 1f, -1f, 1f, 1f};
    /** The texture corners for the SHAPE corners, upright. */
    private static final float[] TEXTURE = {0f, 1f, 0f, 0f, 1f, 0f, 1f, 1f};
    private static final short[] INDICES = {0, 1, 2, 0, 2, 3};

    private GLHelper() {
    }

    public static FloatBuffer getShapeVerticesBuffer() {
        return floats(SHAPE);
    }

    /** The texture corners turned by the given number of quarter turns (0 = upright). */
    public static FloatBuffer getTextureVerticesBuffer(int rotation) {
        float[] turned = new float[TEXTURE.length];
        for (int n = 0; n < turned.length; n++) {
            turned[n] = TEXTURE[(n + 2 * (rotation & 3)) % TEXTURE.length];
        }
        return floats(turned);
    }

    public static ShortBuffer getDrawIndecesBuffer() {
        ShortBuffer buffer = ByteBuffer.allocateDirect(INDICES.length * 2)
                .order(ByteOrder.nativeOrder()).asShortBuffer();
        buffer.put(INDICES).position(0);
        return buffer;
    }

    public static void enableVertex(int position, int texCoord, FloatBuffer vertices, FloatBuffer texCoords) {
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoords);
    }

    public static void disableVertex(int position, int texCoord) {
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
    }

    private static FloatBuffer floats(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
