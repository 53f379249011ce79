/*
 * Receives the WeChat SDK's callback for a sign-in request and passes a successful authorization
 * code on as a broadcast limited to this app's package. The activity finishes as soon as its
 * intent has been handed to the SDK.
 */
package com.quavolor.forest.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat calls this back after a sign-in; the granted code goes to LoginActivity and
 * RegisterActivity by their broadcast.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only a successful SendAuth response is forwarded. A cancelled or failed sign-in, or any
        // other response type, sends nothing, so no broadcast arrives for it.
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            Intent intent = new Intent("com.quavolor.forest.activity.LoginActivity.Wechat");
            intent.putExtra("code", ((SendAuth.Resp) resp).code);
            intent.setPackage(getPackageName());
            sendBroadcast(intent);
        }
    }
}
