// Stand-in for the NetEase vcloud SDK's texture rotation renderer (not served; obfuscated name as
// the in-tree c_2 calls it): draws a 2D texture turned by a multiple of 90 degrees into its own
// framebuffer, then binds the caller's framebuffer again.
package com.netease.vcloud.video.effect.vcloud.b;

import android.opengl.GLES20;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

public class e_2 extends a_2 {

    /** The rotation the texture coordinates were built for; -1 before the first call. */
    private int rotation = -1;

    public VideoEffect.TextureData a(int fbo, int texture, int width, int height, int rotation) {
        a(GLES20.GL_TEXTURE_2D);
        if (rotation != this.rotation) {
            a = GLHelper.getShapeVerticesBuffer();
            b = GLHelper.getTextureVerticesBuffer(rotation / 90);
            c = GLHelper.getDrawIndecesBuffer();
            this.rotation = rotation;
        }
        if (width != d || height != e) {
            a(width, height);
        }
        VideoEffect.TextureData data = a(texture, width, height);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);
        return data;
    }
}
