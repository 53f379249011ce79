// Stand-in for the NetEase vcloud SDK's texture copy renderer (not served; obfuscated name as the
// in-tree c_2 calls it): e_2 without rotation.
package com.netease.vcloud.video.effect.vcloud.b;

import com.netease.vcloud.video.effect.VideoEffect;

public class d_2 extends e_2 {

    public VideoEffect.TextureData a(int fbo, int texture, int width, int height) {
        return a(fbo, texture, width, height, 0);
    }
}
