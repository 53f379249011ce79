/*
 * Handles a failed SMS code request for RegisterActivity by re-enabling the fetch-code button
 * disabled before the request and toasting the exception's message, or a generic failure message
 * when it is null or empty.
 */
package com.quavolor.forest.activity;

import android.content.Context;
import android.text.TextUtils;

import com.quavolor.forest.App;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;

import app.util2.ToastUtils;

final class SendCodeErrorCallback extends ForestErrorCallback {
    final RegisterActivity activity;

    SendCodeErrorCallback(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(ForestException exception) {
        Context context = App.getInstance();
        String message = exception.getMessage();
        activity.mFetchCode.setEnabled(true);
        ToastUtils.showToast(context, TextUtils.isEmpty(message) ? "发送验证码失败" : message);
    }
}
