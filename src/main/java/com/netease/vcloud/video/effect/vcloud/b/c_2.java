/*
 * Gathers texture operations behind one object: the four drawing entry points each create their
 * helper on first use and delegate to it, while reading frames back is done here. A read binds the
 * given framebuffer, copies its pixels as RGBA through a pair of pixel pack buffers or through
 * plain glReadPixels, then returns the RGBA bytes or converts them to YUV420. The PBO path is used
 * until a mapping fails, after which every later read takes the glReadPixels path. a() releases
 * the helpers and the PBOs, and all calls must run on the thread that owns the GL context.
 */
package com.netease.vcloud.video.effect.vcloud.b;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLES30;

import com.netease.vcloud.video.AbstractLog;
import com.netease.vcloud.video.effect.VideoEffect;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

/**
 * 纹理操作合集
 */

public class c_2 {

    /**
     * RGBA copy of the last read frame, width*height*4 bytes; returned as is for non-YUV formats
     * and used as the source for the conversion.
     */
    private byte[] j;
    /**
     * YUV420 output of width*height*3/2 bytes, e.g. 640x480 gives 460800.
     */
    private byte[] k;

    private b_2 c;
    private e_2 a;
    private d_2 b;
    private f_2 d;
    private g_2 e;

    /*
    * pbo读取
    * 当前索引，下一个索引
    * 一个PBO作为写，一个作为读
    * */
    private boolean f = true;
    /**
     * Ids of the g pixel pack buffers; null until the first PBO read and again after a().
     */
    private int[] h;
    /**
     * Number of PBOs; the index arithmetic in b(...) uses % 2, so it needs this to stay 2.
     */
    private int g = 2;
    /**
     * Index of the PBO that receives the current frame; the other one holds the previous frame.
     */
    private int i;

    /**
     * Wraps j for the glReadPixels path; null until that path first runs.
     */
    private ByteBuffer l;


    public VideoEffect.TextureData a(int fbo, int texture, int inputWidth, int inputHeight, int rotation) {
        if (a == null) {
            a = new e_2();
        }
        return a.a(fbo, texture, inputWidth, inputHeight, rotation);

    }

    public VideoEffect.TextureData a(int fbo, int texture, int inputWidth, int inputHeight) {
        if (b == null) {
            b = new d_2();
        }

        return b.a(fbo, texture, inputWidth, inputHeight);
    }

    /**
     * 绘制自适应纹理
     */
    public VideoEffect.TextureData a(int textureType, int textureId, int resolutionWidth, int resolutionHeight, int quadWidth, int quadHeight, int scaleMode) {
        if (d == null) {
            d = new f_2();
        }
        return d.a(textureType, textureId, resolutionWidth, resolutionHeight, quadWidth, quadHeight, scaleMode);
    }

    /**
     * 画入图片
     */
    public VideoEffect.TextureData a(int textureType, int texture, int width, int height, Bitmap bitmap, int vpX, int vpY) {
        if (e == null) {
            e = new g_2();
        }
        return e.a(textureType, texture, width, height, bitmap, vpX, vpY);
    }

    /**
     * 读取像素，获取当前视频帧数据
     */
    public byte[] a(int fbo, int width, int height, VideoEffect.DataFormat dataFormat) {
        // Both read paths take pixels from whatever framebuffer is bound, so fbo must be bound
        // first and is unbound afterwards.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fbo);

        if (f) {
            b(width, height);
        } else {
            c(width, height);
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // A null format falls through to the YUV420 conversion just like YUV420 itself; any other
        // format gets the raw RGBA array, which the next read overwrites.
        if (dataFormat != null && dataFormat != VideoEffect.DataFormat.YUV420) {
            return j;
        }

        VideoEffect.TOYUV(j, VideoEffect.DataFormat.RGBA.ordinal(), width, height, 0, k, width, height);

        return k;
    }

    /**
     * Nulls each released helper so the next call recreates it lazily; j, k, l and f are kept.
     */
    public void a() {
        if (a != null) {
            a.a();
            a = null;
        }

        if (b != null) {
            b.a();
            b = null;
        }

        if (c != null) {
            c.a();
            c = null;
        }

        if (d != null) {
            d.a();
            d = null;
        }

        if (e != null) {
            e.a();
            e = null;
        }

        if (h != null) {
            GLES30.glDeleteBuffers(g, IntBuffer.wrap(h));
            h = null;
        }
    }

    // 重新创建PBO，并按帧大小分配存储
    private void a(int width, int height) {
        // Old ids are deleted before new ones are generated, so a size change does not leave the
        // previous buffers allocated.
        if (h != null) {
            GLES30.glDeleteBuffers(g, IntBuffer.wrap(h));
        }
        IntBuffer intBuffer = IntBuffer.allocate(g);
        GLES30.glGenBuffers(g, intBuffer);
        h = intBuffer.array();

        for (int index = 0; index < h.length; index++) {
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, h[index]);
            // Gives each PBO storage for one RGBA frame with no initial data; GL_DYNAMIC_READ
            // marks it as read back by the application.
            GLES30.glBufferData(GLES30.GL_PIXEL_PACK_BUFFER, width * 4 * height, null, GLES30.GL_DYNAMIC_READ);
            // Unbinding keeps later pixel reads, including glReadPixels in c(...), from writing
            // into a PBO.
            GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
        }
    }

    private void b(int width, int height) {
        // Buffers are reallocated when the byte count changes or the PBOs were released. Going from
        // 640x480 to 480x640 keeps the same arrays and PBOs, since their sizes match.
        if (j == null || h == null || j.length != width * height * 4) {
            j = new byte[width * height * 4];
            k = new byte[width * height * 3 / 2];

            a(width, height);
        }

        //索引交换
        i = (i + 1) % 2;
        // i alternates 0,1,0,...: the first call writes PBO 1 and maps PBO 0, the second writes
        // PBO 0 and maps PBO 1.
        int nextIndex = (i + 1) % 2;

        GLES30.glReadBuffer(GLES30.GL_COLOR_ATTACHMENT0);

        //填充内容到PBO
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, h[i]);
        // Runs while h[i] is bound to GL_PIXEL_PACK_BUFFER, the binding that a pixel read uses as
        // its destination.
        VideoEffect.glReadPixelsPBO(0, 0, width, height, GLES30.GL_RGBA, GLES30.GL_UNSIGNED_BYTE);

        //读取上一帧PBO内容
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, h[nextIndex]);
        // Maps the buffer filled on the previous call, so the bytes copied into j trail the
        // rendered frame by one read.
        Buffer buffer = GLES30.glMapBufferRange(GLES30.GL_PIXEL_PACK_BUFFER, 0, width * height * 4, GLES30.GL_MAP_READ_BIT);
        if (buffer != null) {
            ((ByteBuffer) buffer).order(ByteOrder.nativeOrder()).get(j, 0, width * height * 4);
        } else {
            // On failure j keeps its old contents for this call, and f = false sends all later
            // reads through c(...).
            AbstractLog.e("TextureEditor", "this device is not support PBO so use glReadPixels");
            //不支持PBO，改用glReadPixels
            f = false;
        }

        // Unmaps before unbinding, because GL cannot use a buffer while it is still mapped.
        GLES30.glUnmapBuffer(GLES30.GL_PIXEL_PACK_BUFFER);
        GLES30.glBindBuffer(GLES30.GL_PIXEL_PACK_BUFFER, 0);
    }

    private void c(int width, int height) {
        // l wraps j, so glReadPixels writes straight into the bytes that a(...) returns. j and k
        // are reallocated when the frame size changes.
        if (l == null || l.capacity() != width * height * 4) {
            j = new byte[width * height * 4];
            k = new byte[width * height * 3 / 2];
            l = ByteBuffer.wrap(j);
        }

        l.position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, l);
    }
}
