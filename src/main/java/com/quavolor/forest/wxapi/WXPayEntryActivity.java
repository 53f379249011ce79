/*
 * Receives the WeChat SDK's callback after a payment and forwards the response code to PayManager
 * through a local broadcast whose action is PayManager's class name. The activity finishes right
 * after handing its intent to the SDK.
 */
package com.quavolor.forest.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.PayManager;

/**
 * WeChat calls this back after a payment; the result code goes to PayManager by its local
 * broadcast.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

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
        // Every response is forwarded whatever its type or code, so the receiver tells success,
        // cancel and failure apart by the errCode in EXTRA_RESULT_CODE.
        Intent intent = new Intent(PayManager.class.getName());
        intent.putExtra(PayManager.EXTRA_RESULT_CODE, resp.errCode);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
