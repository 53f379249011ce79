/*
 * Starts a third-party login on QQ, WeChat or Weibo through ShareSDK. The platform's asynchronous
 * listener events are mapped onto one AuthCallback, using status 0 for complete, 1 for cancel and
 * -1 for error.
 */
package app.share;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public final class ShareAuthorizer {

    public static void authorize(String platform, final AuthCallback callback) {
        // A null or empty name returns at once and never calls the callback.
        if (TextUtils.isEmpty(platform)) {
            return;
        }

        ShareSDK.setEnableAuthTag(true);
        // Names are matched exactly and are case-sensitive; for example "wechat" matches none of
        // the three branches.
        String platformName = "";
        if (platform.equals("QQ")) {
            platformName = QQ.NAME;
        } else if (platform.equals("Wechat")) {
            platformName = Wechat.NAME;
        } else if (platform.equals("Weibo")) {
            platformName = SinaWeibo.NAME;
        }

        Platform plat = ShareSDK.getPlatform(platformName);
        // The listener must be set before authorize. The callback may be null, and the user-info
        // map from onComplete is not passed on.
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (callback != null) {
                    callback.onResult(-1, throwable.toString(), platform);
                }
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (callback != null) {
                    callback.onResult(0, null, platform);
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if (callback != null) {
                    callback.onResult(1, null, platform);
                }
            }
        });
        plat.SSOSetting(false);
        // Runs asynchronously; the outcome comes only through the listener above.
        plat.authorize();
    }

    public interface AuthCallback {
        void onResult(int status, String errorMsg, Platform platform);
    }
}
