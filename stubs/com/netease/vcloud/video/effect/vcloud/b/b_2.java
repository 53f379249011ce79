// Stand-in for a NetEase vcloud SDK renderer (not served; obfuscated name as the in-tree c_2
// names it): c_2 only releases it, with a(), and never creates one.
package com.netease.vcloud.video.effect.vcloud.b;

public class b_2 extends a_2 {
}
