// Stand-in for ShareSDK (not served): the QQ platform. Its client SDK is not here, so authorize()
// answers onError.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
