/*
 * Runs password reset from the login screen, then signs in with the new password. openReset clears
 * the stored user, opens LoginActivity from the splash screen, keeps it in login, and taps through
 * to ResetPwdActivity. fill serves both screens, because a null code skips the code field. One
 * test completes a reset and a login. The other shows which messages come from the screen and
 * which from the server.
 */
package com.quavolor.forest.activity;

import android.app.Activity;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.util2.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Resetting the password with an SMS code. */
public class ResetPwdActivityTest extends BackendRun {

    /**
     * This login screen is set by openReset and reused after the reset finishes, so openReset must
     * run first in each test; every call overwrites it.
     */
    private static LoginActivity login;

    private static ResetPwdActivity openReset() {
        PrefsStore.clearUser();
        Robolectric.buildActivity(SplashActivity.class).setup();
        login = next(LoginActivity.class);
        tap(login, R.id.forget_pwd);
        return next(ResetPwdActivity.class);
    }

    private static void fill(Activity screen, String phone, String code, String password) {
        ((TextView) screen.findViewById(R.id.phone)).setText(phone);
        // A null code leaves the code field alone, so the same helper can fill the login screen.
        if (code != null) {
            ((TextView) screen.findViewById(R.id.verification_code)).setText(code);
        }
        ((TextView) screen.findViewById(R.id.password)).setText(password);
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() {
        signUp("13010000021", 0);
        ResetPwdActivity reset = openReset();
        fill(reset, "13010000021", "", "");
        tap(reset, R.id.fetch_code);
        // The server's own message is shown.
        waitFor(() -> "成功".equals(ShadowToast.getTextOfLatestToast()));
        fill(reset, "13010000021", backend.smsCodeForTests("13010000021"), "xyz789");
        tap(reset, R.id.btn_reset);
        waitFor(() -> "重置密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reset.isFinishing());
        // The reset screen has finished, but the login screen beneath it is still live, so signing
        // in with the new password must reach MainActivity.
        fill(login, "13010000021", null, "xyz789");
        tap(login, R.id.login);
        next(MainActivity.class);
    }

    @Test
    public void resetChecksTheForm() {
        ResetPwdActivity reset = openReset();
        // Rows fail at different checks. The phone "130100000222" has twelve digits, the code
        // "12345a" contains a letter, and "xyz78901234567890" is 17 characters, over the
        // 16-character limit.
        String[][] cases = {
                {"", "123456", "xyz789", "手机号不能为空"},
                {"130100000222", "123456", "xyz789", "请填写正确的手机号"},
                {"13010000022", "", "xyz789", "验证码不能为空"},
                {"13010000022", "12345a", "xyz789", "验证码错误"},
                {"13010000022", "123456", "", "密码不能为空"},
                {"13010000022", "123456", "xyz78901234567890", "密码为6-16位字母或数字"},
        };
        for (String[] c : cases) {
            fill(reset, c[0], c[1], c[2]);
            tap(reset, R.id.btn_reset);
            assertEquals(c[0], c[3], ShadowToast.getTextOfLatestToast());
        }
        // An unregistered number: the server's message; a wrong code: the screen's own message.
        fill(reset, "13010000022", "123456", "xyz789");
        tap(reset, R.id.fetch_code);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reset.findViewById(R.id.fetch_code).isEnabled());
        // Resetting with the unsent code 123456 fails on the server, but the screen shows its own
        // failure text and stays open.
        tap(reset, R.id.btn_reset);
        waitFor(() -> "重置密码失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
    }
}
