package com.quavolor.forest.activity;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.quavolor.forest.BackendRun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.db.DatabaseManager;
import app.util2.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The signed-in session, and the forced logout when the account signs in elsewhere. */
public class SessionTest extends BackendRun {

    @Test
    public void signInElsewhereLogsOut() {
        signUp("13010000051", 1);
        long uid = PrefsStore.getLong("uid");
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(MainActivity.class);
        // Chat works right after sign-in: the app is signed in to NIM with the stored account.
        assertEquals(DatabaseManager.getInstance().getYunInfo(uid).getAccid(), NIMClient.getAccount());
        NIMClient.changeStatus(StatusCode.KICKOUT);
        next(LoginActivity.class);
        assertEquals("你的账号在其他设备登录", ShadowToast.getTextOfLatestToast());
        assertTrue(PrefsStore.getString("token").isEmpty());
        assertNull(DatabaseManager.getInstance().getUserInfo(uid));
    }
}
