/*
 * Covers the WeChat login path that ends on the bind-phone screen because the account is empty.
 * wechatLogin clears the stored user and follows the splash, login, WeChat-entry and bind screens
 * in that order. One test binds a new phone with the SMS code from the backend and lands on the
 * gender choice. The other feeds invalid forms, tries a number that is already taken and leaves,
 * which ends the session.
 */
package com.quavolor.forest.activity;

import android.app.Activity;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.db.DatabaseManager;
import app.util2.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Binding a phone after a WeChat login with an empty account. */
public class BindPhoneActivityTest extends BackendRun {

    private static BindPhoneActivity wechatLogin() {
        // Without clearing, a saved session could take the splash screen past the login screen.
        PrefsStore.clearUser();
        Robolectric.buildActivity(SplashActivity.class).setup();
        tap(next(LoginActivity.class), R.id.btn_wx);
        next(WXEntryActivity.class);
        return next(BindPhoneActivity.class);
    }

    private static void fill(Activity screen, String phone, String code, String password) {
        ((TextView) screen.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) screen.findViewById(R.id.et_verify_code)).setText(code);
        ((TextView) screen.findViewById(R.id.et_password)).setText(password);
    }

    @Test
    public void bindPhoneThenChooseGender() {
        BindPhoneActivity bind = wechatLogin();
        // Only the phone is needed to request the SMS; code and password stay empty until the code
        // exists.
        fill(bind, "13010000031", "", "");
        tap(bind, R.id.tv_send_sms);
        waitFor(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The code is read from the backend for this phone, so it matches the SMS just requested.
        fill(bind, "13010000031", backend.smsCodeForTests("13010000031"), "abc123");
        tap(bind, R.id.confirm);
        next(ChooseGenderActivity.class);
        assertEquals("绑定手机成功", ShadowToast.getTextOfLatestToast());
        // The account stored locally for the signed-in uid is the phone just bound.
        assertEquals("13010000031", DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid")).getAccount());
    }

    @Test
    public void bindChecksTheFormAndBackSignsOut() {
        // Registers this number first, so that binding it later reports it as already taken.
        signUp("13010000032", 0);
        BindPhoneActivity bind = wechatLogin();
        // Each row holds phone, code, password and the expected toast. Each row breaks one more
        // field than the row before, so the toast names the first field that fails, in the order
        // phone, code, password.
        String[][] cases = {
                {"", "123456", "abc123", "请输入手机号"},
                {"1301000003a", "123456", "abc123", "请填写正确的手机号"},
                {"13010000033", "", "abc123", "请输入验证码"},
                {"13010000033", "12345", "abc123", "验证码错误"},
                {"13010000033", "123456", "", "密码不能为空"},
                {"13010000033", "123456", "abc", "密码为6-16位字母或数字"},
        };
        for (String[] c : cases) {
            fill(bind, c[0], c[1], c[2]);
            tap(bind, R.id.confirm);
            // The phone is passed as the assertion message, which identifies the failing row.
            assertEquals(c[0], c[3], ShadowToast.getTextOfLatestToast());
        }
        fill(bind, "13010000032", "", "");
        tap(bind, R.id.tv_send_sms);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the send button is still enabled, so another request can be made.
        assertTrue(bind.findViewById(R.id.tv_send_sms).isEnabled());
        // Leaving without a phone drops the session.
        tap(bind, R.id.iv_image);
        next(LoginActivity.class);
        assertTrue(PrefsStore.getString("token").isEmpty());
        assertFalse(PrefsStore.getLong("uid") > 0);
    }
}
