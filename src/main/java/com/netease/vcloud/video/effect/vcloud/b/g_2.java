/*
 * Draws a bitmap over an input texture. The input is drawn into a width x height offscreen target
 * through the inherited path, then the bitmap is alpha-blended on top in a viewport at (vpX, vpY)
 * that is exactly the bitmap's size. The bitmap lives in its own GL_TEXTURE_2D texture and is
 * uploaded only when a different Bitmap object arrives. A separate a_2 instance, n, set up for
 * GL_TEXTURE_2D, does the bitmap pass. All calls, including a(), must run on the GL thread.
 */
package com.netease.vcloud.video.effect.vcloud.b;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

/**
 * 在纹理上绘制图片
 */

public class g_2 extends a_2 {

    private a_2 n;//绘制图片所用的渲染器
    private int o = -1;  //bitmap textureId
    /**
     * Bitmap last uploaded, compared by reference with each new one.
     */
    private Bitmap m;

    /**
     * 渲染图片
     *
     * @param textureType 输入纹理类型
     * @param texture 输入纹理id
     * @param width  帧缓冲宽度
     * @param height 帧缓冲高度
     * @param bitmap  Bitmap图片
     * @param vpX   图片渲染在帧缓冲中x偏移值
     * @param vpY   图片渲染在帧缓冲中y偏移值
     * @return Texture数据结构
     */
    public VideoEffect.TextureData a(int textureType, int texture, int width, int height, Bitmap bitmap, int vpX, int vpY) {
        // n being null marks first use: this drawer is set up for the input texture type and n for
        // the bitmap, and a() clears n so the setup runs again.
        if (n == null) {
            a(textureType);
            a = GLHelper.getShapeVerticesBuffer();
            c = GLHelper.getDrawIndecesBuffer();
            b = GLHelper.getTextureVerticesBuffer(0);

            n = new a_2();
            //图片使用的纹理类型
            n.a(GLES20.GL_TEXTURE_2D);
            n.a = GLHelper.getShapeVerticesBuffer();
            n.c = GLHelper.getDrawIndecesBuffer();
            n.b = GLHelper.getTextureVerticesBuffer(0);
        }

        //图片变化时重新上传纹理
        synchronized (l) {
            if (m != bitmap) {
                o = a(bitmap);
            }
            m = bitmap;
        }

        //帧缓冲大小变化了
        if (width != d || height != e) {
            a(width, height);
        }

        // b(texture) runs before b(vpX, vpY), so the bitmap is blended over whatever the first
        // call leaves in the framebuffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, f);
        b(texture);
        b(vpX, vpY);
        // Blocks until all drawing has completed before the framebuffer is unbound and the texture
        // is handed back.
        GLES20.glFinish();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Reports the inherited g and f, so every call returns the same target, which the next
        // call overwrites.
        VideoEffect.TextureData data = new VideoEffect.TextureData();
        data.textureId = g;
        data.frameBuffer = f;
        data.width = width;
        data.height = height;

        return data;
    }

    /**
     * Deletes the bitmap texture and releases n before the inherited resources; o goes back to -1
     * so a later a(Bitmap) skips deleting an old id.
     */
    @Override
    public void a() {
        if (n != null) {
            n.a();
            n = null;
        }

        m = null;
        GLES20.glDeleteTextures(1, new int[]{o}, 0);
        o = -1;

        super.a();
    }

    /**
     * Deletes the previous texture first, so at most one bitmap texture exists at a time.
     */
    private int a(Bitmap bitmap) {
        //已有纹理时先删除
        if (o != -1) {
            GLES20.glDeleteTextures(1, new int[]{o}, 0);
        }

        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

        //过滤方式
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        //边缘操作
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // GLUtils picks the format and type from the bitmap itself and uploads it as level 0.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

        return textures[0];
    }

    /**
     * GL viewports start at the bottom-left, so vpY counts up from the bottom of the framebuffer;
     * the bitmap is drawn at its pixel size without scaling.
     */
    private void b(int x, int y) {
        if (n != null) {
            //设置图片显示区域，这个函数设置可渲染的范围
            GLES20.glViewport(x, y, m.getWidth(), m.getHeight());
            //关闭深度测试
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            //开启Blend透明值
            GLES20.glEnable(GLES20.GL_BLEND);
            // Standard alpha blending, so transparent bitmap pixels let the drawn input show
            // through.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            //使用shader
            GLES20.glUseProgram(n.h);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            //绑定纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, o);
            // Passes texture unit 0, the unit activated above.
            GLES20.glUniform1i(n.i, 0);
            //设置顶点数据
            synchronized (l) {
                GLHelper.enableVertex(n.j, n.k, n.a, n.b);
            }
            //按索引绘制三角形
            GLES20.glDrawElements(GLES20.GL_TRIANGLES, n.c.limit(), GLES20.GL_UNSIGNED_SHORT, n.c);
            //关闭顶点属性
            GLHelper.disableVertex(n.j, n.k);
            //解绑纹理
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glUseProgram(0);
            //关闭Blend
            GLES20.glDisable(GLES20.GL_BLEND);
            // 恢复原来的显示区域 设置原来的宽高
            GLES20.glViewport(0, 0, d, e);
        }
    }
}
