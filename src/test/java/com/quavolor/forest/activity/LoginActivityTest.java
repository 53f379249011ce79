/*
 * Robolectric tests drive the login screen the way a user reaches it, through the launcher, and
 * follow each step with next for the activity it starts. A test first creates an account with
 * signUp, then clears the stored user so the launcher routes to login instead of main. The login
 * helper types a phone and password and taps login. The server-switch test marks the app
 * debuggable before tapping, and times its taps by advancing the main looper clock.
 */
package com.quavolor.forest.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.EditText;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import api.ApiClient;
import app.db.DatabaseManager;
import app.util2.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in by phone or WeChat, and the debug server switch. */
public class LoginActivityTest extends BackendRun {

    /** The login screen of a signed-out app, reached from the launcher. */
    private static LoginActivity openLogin() {
        // Without this the user left signed in by signUp would send the launcher straight to main.
        PrefsStore.clearUser();
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(LoginActivity.class);
    }

    private static void login(Activity login, String phone, String password) {
        // Idling first runs anything posted by the previous step, such as an earlier request or
        // toast, before the fields are overwritten.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        tap(login.findViewById(R.id.login));
    }

    @Test
    public void phoneLoginOpensMain() {
        // The login below uses abc123, the same password that signIn in
        // PersonalDetailsActivityTest sends for accounts made by signUp.
        signUp("13010000001", 0);
        LoginActivity login = openLogin();
        login(login, "13010000001", "abc123");
        MainActivity main = next(MainActivity.class);
        // Login finishes itself once main opens, so going back does not return to the form.
        assertTrue(login.isFinishing());
        assertTrue(screenText(main).contains("我的"));
    }

    @Test
    public void loginChecksTheFormAndShowsTheServerMessage() {
        signUp("13010000003", 0);
        LoginActivity login = openLogin();
        // Each row is phone, password and the toast expected; the second phone has only ten
        // digits, and the last two rows reach the server with wrong passwords of five and six
        // characters.
        String[][] cases = {
                {"", "abc123", "手机号不能为空"},
                {"1301000000", "abc123", "请填写正确的手机号"},
                {"13010000003", "", "密码不能为空"},
                {"13010000003", "abc12", "密码错误"},
                {"13010000003", "abc124", "手机号或密码错误"},
        };
        for (String[] c : cases) {
            login(login, c[0], c[1]);
            // waitFor polls because the answer may arrive later; it reads the latest toast, so
            // each row's text must differ from the previous one or the wait would pass at once.
            waitFor(() -> c[2].equals(ShadowToast.getTextOfLatestToast()));
        }
        // After five failed attempts the login screen is still open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void wechatLoginOfANewAccountAsksForAPhone() {
        LoginActivity login = openLogin();
        tap(login.findViewById(R.id.btn_wx));
        // WeChat answers the app's entry activity, which hands the code on to the login screen.
        next(WXEntryActivity.class);
        // A WeChat account with no phone is sent on to bind one, with a token already stored.
        next(BindPhoneActivity.class);
        assertTrue(login.isFinishing());
        assertFalse(PrefsStore.getString("token").isEmpty());
    }

    @Test
    public void fiveQuickTapsOnEmptyLoginSwitchTheServer() {
        // The uid is kept to check afterwards that the switch removed this user's local record.
        long uid = signUp("13010000004", 0).getUid();
        // The current base URL is typed in as the new server, so the login at the end still
        // reaches the test backend.
        String url = ApiClient.baseUrl;
        LoginActivity login = openLogin();
        // A debug build.
        login.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // Lets the screen's start-up work run and moves the clock before the first tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Five taps 400 ms apart open no dialog, while five taps 200 ms apart do, so the taps only
        // count when they come close together.
        tapLogin(login, 400);
        assertNull(ShadowDialog.getLatestDialog());
        tapLogin(login, 200);
        Dialog servers = ShadowDialog.getLatestDialog();
        ((EditText) servers.findViewById(R.id.server4)).setText(url);
        tap(servers.findViewById(R.id.confirm));
        assertEquals("切换为" + url, ShadowToast.getTextOfLatestToast());
        // The switch wipes the local data; logging in again goes to the new server.
        assertNull(DatabaseManager.getInstance().getUserInfo(uid));
        login(login, "13010000004", "abc123");
        next(MainActivity.class);
    }

    /** Five taps on login, the given time apart. */
    private static void tapLogin(Activity login, long apartMillis) {
        // An idle comes before each tap, including the first, so five taps at 400 ms span 2000 ms
        // and at 200 ms span 1000 ms.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(apartMillis));
            tap(login.findViewById(R.id.login));
        }
    }
}
