// Stand-in for ShareSDK (not served): WeChat sign-in through the served WeChat open SDK.
// authorize() sends a SendAuth request to the WeChat app and answers onComplete once WeChat has
// taken it, or onError when WeChat refuses it. WeChat then answers the app's entry activity
// (wxapi.WXEntryActivity), which passes the code on to the sign-in screens. Where WeChat is not
// installed (as here), this stand-in plays WeChat's sign-in service: it grants a new code and hands
// it to the entry activity in the form WeChat uses.
package cn.sharesdk.wechat.friends;

import android.content.Context;
import android.os.Bundle;

import java.util.UUID;

import cn.sharesdk.framework.Platform;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    /** The app's WeChat app id, the same one PayManager registers (ShareSDK reads it from its config). */
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public Wechat() {
        super(NAME);
    }

    @Override
    public void authorize() {
        Context context = MobSDK.getContext();
        IWXAPI api = context == null ? null : WXAPIFactory.createWXAPI(context, APP_ID, true);
        if (api == null) {
            fail(new Throwable("未安装微信"));
            return;
        }
        if (!api.isWXAppInstalled()) {
            SendAuth.Resp response = new SendAuth.Resp();
            response.errCode = BaseResp.ErrCode.ERR_OK;
            response.code = UUID.randomUUID().toString();
            Bundle bundle = new Bundle();
            response.toBundle(bundle);
            bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = context.getPackageName();
            args.targetClassName = context.getPackageName() + ".wxapi.WXEntryActivity";
            args.token = "com.tencent.mm.openapi.token";
            args.bundle = bundle;
            if (MMessageActV2.send(context, args)) {
                complete();
            } else {
                fail(new Throwable("微信授权请求失败"));
            }
            return;
        }
        api.registerApp(APP_ID);
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        if (api.sendReq(request)) {
            complete();
        } else {
            fail(new Throwable("微信授权请求失败"));
        }
    }
}
