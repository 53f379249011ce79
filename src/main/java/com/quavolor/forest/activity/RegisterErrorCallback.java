/*
 * Handles a failed phone registration for RegisterActivity: it dismisses the loading shown before
 * the request and toasts the exception's message, or a generic retry message when that message is
 * null or empty.
 */
package com.quavolor.forest.activity;

import android.content.Context;
import android.text.TextUtils;

import com.quavolor.forest.App;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;

import app.util2.ToastUtils;

final class RegisterErrorCallback extends ForestErrorCallback {
    final RegisterActivity activity;

    RegisterErrorCallback(RegisterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onError(ForestException exception) {
        Context context = App.getInstance();
        activity.dismissLoading();
        String message = exception.getMessage();
        ToastUtils.showToast(context, TextUtils.isEmpty(message) ? "注册失败，请重试" : message);
    }
}
