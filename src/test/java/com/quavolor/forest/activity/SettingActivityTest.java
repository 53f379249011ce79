/*
 * Exercises the settings screen reached from the Me tab, with each test starting from a fresh
 * sign-up through openSettings. The tests cover the push switches, each step of the
 * change-password checks, clearing the cache, the agreement and about pages, and logout. Results
 * are confirmed through toasts, ApiClient calls and local storage. The logout test also puts the
 * old token back to show the server no longer accepts it.
 */
package com.quavolor.forest.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.PushBean;
import com.quavolor.forest.widget.EditItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import api.ApiClient;
import app.db.DatabaseManager;
import app.util2.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Push settings, password, cache, agreement, about, logout. */
public class SettingActivityTest extends BackendRun {

    /**
     * Every account here is signed up with gender value 0.
     */
    private static SettingActivity openSettings(String mobile) {
        signUp(mobile, 0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        tap(main.findViewById(R.id.tab_user));
        tap(main.findViewById(R.id.layout_setting));
        return next(SettingActivity.class);
    }

    @Test
    public void pushSwitchIsSentOnceItSettles() {
        SettingActivity setting = openSettings("13060000501");
        tap(setting.findViewById(R.id.layout_message_push));
        MessagePushActivity push = next(MessagePushActivity.class);
        View broadcast = push.findViewById(R.id.layout_broadcast).findViewById(R.id.switcher);
        // Waits until the broadcast switch shows checked, meaning the loaded state has arrived, so
        // the touch below turns it off rather than racing the load.
        waitFor(() -> ((com.quavolor.forest.widget.SwitchItem) push.findViewById(R.id.layout_broadcast)).isChecked());
        long t = SystemClock.uptimeMillis();
        // Raw down and up events 10 ms apart drive the switch.
        broadcast.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        broadcast.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        for (PushBean bean : await(ApiClient.getInstance().getPushList())) {
            // After the toggle, only the push entry of type 103 is expected to be 0, and every
            // other entry is expected to be 1.
            assertEquals(bean.getType() == 103 ? 0 : 1, bean.getStatus());
        }
    }

    @Test
    public void changePasswordChecksThenChanges() {
        SettingActivity setting = openSettings("13060000502");
        tap(setting.findViewById(R.id.layout_password));
        ChangePasswordActivity change = next(ChangePasswordActivity.class);
        EditItemView old = change.findViewById(R.id.original_pwd), pw = change.findViewById(R.id.new_pwd), again = change.findViewById(R.id.confirm_pwd);
        View save = change.findViewById(R.id.btn_right);
        tap(save);
        // The checks run in order: old password, new password, confirmation, length, then match.
        // The length check fires only once all three fields are filled, as "abc" shows.
        assertEquals("请输入当前账号密码", ShadowToast.getTextOfLatestToast());
        old.setText("abc123");
        tap(save);
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        pw.setText("abc");
        tap(save);
        assertEquals("请输入确认密码", ShadowToast.getTextOfLatestToast());
        again.setText("abc");
        tap(save);
        assertEquals("密码为6-16位字母或数字", ShadowToast.getTextOfLatestToast());
        pw.setText("newpw123");
        again.setText("newpw124");
        tap(save);
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        again.setText("newpw123");
        tap(save);
        waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        // Logging in with the new password must succeed; await turns a failed call into an
        // AssertionError, which would fail the test.
        await(ApiClient.getInstance().loginByMobile("13060000502", "newpw123"));
    }

    @Test
    public void clearCacheAgreementAndAbout() {
        SettingActivity setting = openSettings("13060000503");
        tap(setting.findViewById(R.id.layout_clear));
        // Tapping clear reports its result through a toast.
        waitFor(() -> "已清除图片缓存".equals(ShadowToast.getTextOfLatestToast()));

        tap(setting.findViewById(R.id.layout_user_agreement));
        UserAgreementActivity agreement = next(UserAgreementActivity.class);
        // Only the end of the loaded URL is checked.
        assertTrue(shadowOf((android.webkit.WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/protocol.html"));

        tap(setting.findViewById(R.id.layout_about));
        AboutActivity about = next(AboutActivity.class);
        // The about screen must show both "关于" and "1.0".
        assertTrue(screenText(about), screenText(about).contains("关于") && screenText(about).contains("1.0"));
    }

    @Test
    public void logoutWipesTheSession() {
        SettingActivity setting = openSettings("13060000504");
        long uid = PrefsStore.getLong("uid");
        // The session is saved before logout so it can be put back afterwards.
        String token = PrefsStore.getString("token");
        tap(setting.findViewById(R.id.layout_logout));
        assertTrue(screenText(setting), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_tip)).getText().toString().contains("确定退出登录吗？"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        next(LoginActivity.class);
        assertTrue(setting.isFinishing());
        // Logout removes the local user row and empties the stored token.
        assertNull(DatabaseManager.getInstance().getUserInfo(uid));
        assertEquals("", PrefsStore.getString("token"));
        // The old session no longer works on the server.
        PrefsStore.putString("token", token);
        PrefsStore.putLong("uid", uid);
        try {
            await(ApiClient.getInstance().getUserCenter());
            // fail raises an AssertionError with no cause. The catch below checks that the cause
            // mentions "登录", so fail's own error cannot pass as the expected one.
            fail("signed out on the server too");
        } catch (AssertionError e) {
            assertTrue(String.valueOf(e.getCause()), String.valueOf(e.getCause()).contains("登录"));
        }
    }
}
