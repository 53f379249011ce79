/*
 * Draws a texture into a quadWidth x quadHeight target while scaling a full-screen quad so the
 * content keeps its aspect ratio, cropping or leaving margins. The inherited d and e are compared
 * with the quad size to decide when a(quadWidth, quadHeight) runs. n and o cache the resolution
 * last used, so vertex positions are rebuilt only when the size or the resolution changes.
 */
package com.netease.vcloud.video.effect.vcloud.b;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Arrays;

/**
 * 自适应比例
 */

public class f_2 extends a_2 {

    /**
     * Full-screen quad in normalized device coordinates as x,y pairs (even indices x, odd y); it
     * is never changed, and each rebuild scales a copy.
     */
    private float[] m = {
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, -1.0f,
            1.0f, 1.0f
    };

    /**
     * Resolution of the last vertex computation, compared on the next call.
     */
    private float n;
    private float o;

    public VideoEffect.TextureData a(int textureType, int textureId, int resolutionWidth, int resolutionHeight, int quadWidth, int quadHeight, int scaleMode) {
        a(textureType);

        // Index and texture-coordinate buffers do not depend on size, so they are fetched once.
        if (b == null) {
            c = GLHelper.getDrawIndecesBuffer();
            b = GLHelper.getTextureVerticesBuffer(0);
        }

        //帧缓冲大小发生变化
        if (quadWidth != d || quadHeight != e) {
            a(quadWidth, quadHeight);
        }
        //视图或帧缓冲大小发生变化，重新计算顶点
        if (quadWidth != d || quadHeight != e || resolutionWidth != n || resolutionHeight != o) {
            a(resolutionWidth, resolutionHeight, quadWidth, quadHeight, scaleMode);
        }

        return a(textureId, quadWidth, quadHeight);
    }

    private void a(float resolutionWidth, float resolutionHeight, float quadWidth, float quadHeight, int scaleMode) {
        n = resolutionWidth;
        o = resolutionHeight;

        float viewAspect = resolutionWidth / resolutionHeight;
        float videoAspect = quadWidth / quadHeight;

        float[] vertices = Arrays.copyOf(m, m.length);

        //比例一致时不做缩放
        if (resolutionWidth * quadHeight == resolutionHeight * quadWidth) {
            scaleMode = 0;
        }

        // Mode 0 and any unknown mode leave the quad unscaled.
        switch (scaleMode) {
            // 等比例铺满，超出部分被裁剪
            case 1:
                // Example: resolution 720x1280 (0.5625) and quad 1280x720 (1.778) give ratio 3.16,
                // so y spans ±3.16, which is past the ±1 viewport and gets cropped.
                if (viewAspect < videoAspect) {
                    float ratio = videoAspect / viewAspect;
                    vertices[1] *= ratio;
                    vertices[3] *= ratio;
                    vertices[5] *= ratio;
                    vertices[7] *= ratio;
                } else {
                    float ratio = viewAspect / videoAspect;
                    vertices[0] *= ratio;
                    vertices[2] *= ratio;
                    vertices[4] *= ratio;
                    vertices[6] *= ratio;
                }
                break;

            // 等比例完整显示，不足部分留空
            case 2:
                // Same inputs as above give ratio 0.316, so x spans only ±0.316, leaving empty
                // bands at the sides.
                if (viewAspect < videoAspect) {
                    float ratio = viewAspect / videoAspect;
                    vertices[0] *= ratio;
                    vertices[2] *= ratio;
                    vertices[4] *= ratio;
                    vertices[6] *= ratio;
                } else {
                    float ratio = videoAspect / viewAspect;
                    vertices[1] *= ratio;
                    vertices[3] *= ratio;
                    vertices[5] *= ratio;
                    vertices[7] *= ratio;
                }
                break;
        }

        // GL reads vertex data from native memory, so a new direct native-order buffer is built;
        // it replaces the inherited vertex buffer a.
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vertices);
        vertexBuffer.position(0);

        this.a = vertexBuffer;
    }
}
