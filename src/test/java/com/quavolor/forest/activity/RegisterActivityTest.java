/*
 * Runs registration from the login screen. openRegister clears the stored user so the splash
 * screen routes to LoginActivity, and fill sets the phone, code and password fields. The first
 * test fetches a code, registers, and lands on ChooseGenderActivity with the account stored
 * locally. The second test walks through the form's error messages and the server's refusal for a
 * number that is already registered.
 */
package com.quavolor.forest.activity;

import android.app.Activity;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.db.DatabaseManager;
import app.util2.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Registering by phone with the SMS code. */
public class RegisterActivityTest extends BackendRun {

    private static RegisterActivity openRegister() {
        // Without a stored user, SplashActivity goes to login instead of main.
        PrefsStore.clearUser();
        Robolectric.buildActivity(SplashActivity.class).setup();
        tap(next(LoginActivity.class), R.id.register);
        return next(RegisterActivity.class);
    }

    private static void fill(Activity screen, String phone, String code, String password) {
        ((TextView) screen.findViewById(R.id.phone)).setText(phone);
        ((TextView) screen.findViewById(R.id.verification_code)).setText(code);
        ((TextView) screen.findViewById(R.id.password)).setText(password);
    }

    @Test
    public void registerByPhoneOpensChooseGender() {
        RegisterActivity register = openRegister();
        fill(register, "13010000011", "", "");
        tap(register, R.id.fetch_code);
        waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful send, the code button stays disabled.
        assertFalse(register.findViewById(R.id.fetch_code).isEnabled());
        // The real code is read from the test backend for the number that asked for it.
        fill(register, "13010000011", backend.smsCodeForTests("13010000011"), "abc123");
        tap(register, R.id.next);
        next(ChooseGenderActivity.class);
        assertTrue(register.isFinishing());
        // The new account is looked up locally under the uid that registration saved in prefs.
        assertEquals("13010000011", DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid")).getAccount());
    }

    @Test
    public void registerChecksTheForm() {
        // This signs up 13010000012 so that the final fetch below hits an already registered
        // number.
        signUp("13010000012", 0);
        RegisterActivity register = openRegister();
        // Each row holds phone, code, password and the expected toast. For example, "2301000001"
        // has ten digits and starts with 2, and "abc12" is five characters, one short of the
        // six-character minimum.
        String[][] cases = {
                {"", "123456", "abc123", "手机号不能为空"},
                {"2301000001", "123456", "abc123", "请填写正确的手机号"},
                {"13010000013", "", "abc123", "验证码不能为空"},
                {"13010000013", "12345", "abc123", "验证码错误"},
                {"13010000013", "123456", "", "密码不能为空"},
                {"13010000013", "123456", "abc12", "密码为6-16位字母或数字"},
        };
        for (String[] c : cases) {
            fill(register, c[0], c[1], c[2]);
            tap(register, R.id.next);
            // The phone is used as the assertion message, so a failing row is named by its number.
            assertEquals(c[0], c[3], ShadowToast.getTextOfLatestToast());
        }
        // The server refuses a code for a registered number; the button can be used again.
        fill(register, "13010000012", "", "");
        tap(register, R.id.fetch_code);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // After a refusal, the code button is enabled again and the screen stays open.
        assertTrue(register.findViewById(R.id.fetch_code).isEnabled());
        assertFalse(register.isFinishing());
    }
}
