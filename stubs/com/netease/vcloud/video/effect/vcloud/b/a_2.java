// Stand-in for the NetEase vcloud SDK's base texture renderer (not served; obfuscated names as the
// in-tree c_2, f_2 and g_2 call them): draws a texture with a plain GLES 2 program into its own
// framebuffer.
package com.netease.vcloud.video.effect.vcloud.b;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.effect.vcloud.core.GLHelper;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class a_2 {

    /** Vertex positions, x and y for each. */
    protected FloatBuffer a;
    /** Texture coordinates. */
    protected FloatBuffer b;
    /** Draw indices. */
    protected ShortBuffer c;
    /** Framebuffer width and height. */
    protected int d;
    protected int e;
    /** Framebuffer id and its colour texture id. */
    protected int f;
    protected int g;
    /** Program id, sampler uniform, position and texture coordinate attributes. */
    protected int h;
    protected int i;
    protected int j;
    protected int k;
    /** Guards the vertex buffers. */
    protected final Object l = new Object();

    private int textureType;

    /** Builds the program once, for GL_TEXTURE_2D or GL_TEXTURE_EXTERNAL_OES input. */
    public void a(int textureType) {
        if (h != 0) {
            return;
        }
        this.textureType = textureType;
        boolean external = textureType == GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        String vertexShader = "attribute vec4 aPosition;\nattribute vec2 aTexCoord;\nvarying vec2 vTexCoord;\n"
                + "void main() {\n    gl_Position = aPosition;\n    vTexCoord = aTexCoord;\n}\n";
        String fragmentShader = (external ? "#extension GL_OES_EGL_image_external : require\n" : "")
                + "precision mediump float;\nvarying vec2 vTexCoord;\n"
                + "uniform " + (external ? "samplerExternalOES" : "sampler2D") + " uTexture;\n"
                + "void main() {\n    gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
        h = GLES20.glCreateProgram();
        GLES20.glAttachShader(h, shader(GLES20.GL_VERTEX_SHADER, vertexShader));
        GLES20.glAttachShader(h, shader(GLES20.GL_FRAGMENT_SHADER, fragmentShader));
        GLES20.glLinkProgram(h);
        i = GLES20.glGetUniformLocation(h, "uTexture");
        j = GLES20.glGetAttribLocation(h, "aPosition");
        k = GLES20.glGetAttribLocation(h, "aTexCoord");
    }

    /** Re-creates the framebuffer and its colour texture at width x height. */
    public void a(int width, int height) {
        deleteFramebuffer();
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        g = ids[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, g);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glGenFramebuffers(1, ids, 0);
        f = ids[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, f);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, g, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        d = width;
        e = height;
    }

    /** Draws texture into the framebuffer and returns the framebuffer's colour texture. */
    public VideoEffect.TextureData a(int texture, int width, int height) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, f);
        GLES20.glViewport(0, 0, width, height);
        b(texture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        VideoEffect.TextureData data = new VideoEffect.TextureData();
        data.textureId = g;
        data.frameBuffer = f;
        data.width = width;
        data.height = height;
        return data;
    }

    /** Draws texture into the bound framebuffer. */
    public void b(int texture) {
        GLES20.glUseProgram(h);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureType, texture);
        GLES20.glUniform1i(i, 0);
        synchronized (l) {
            GLHelper.enableVertex(j, k, a, b);
        }
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, c.limit(), GLES20.GL_UNSIGNED_SHORT, c);
        GLHelper.disableVertex(j, k);
        GLES20.glBindTexture(textureType, 0);
        GLES20.glUseProgram(0);
    }

    /** Releases the program and the framebuffer. */
    public void a() {
        deleteFramebuffer();
        if (h != 0) {
            GLES20.glDeleteProgram(h);
            h = 0;
        }
    }

    private void deleteFramebuffer() {
        if (f != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{f}, 0);
            GLES20.glDeleteTextures(1, new int[]{g}, 0);
            f = 0;
            g = 0;
            d = 0;
            e = 0;
        }
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }
}
