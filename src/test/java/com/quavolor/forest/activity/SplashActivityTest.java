/*
 * Checks where SplashActivity sends the user for each stored state. With nothing stored it goes to
 * login, after sign-up it goes to main with its tabs, and with a saved gesture it goes to the app
 * lock.
 */
package com.quavolor.forest.activity;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.widget.LockPatternView.Cell;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import app.util2.GestureKeyStore;

import static org.junit.Assert.assertTrue;

/** The launcher routes by the stored session. */
public class SplashActivityTest extends BackendRun {

    @Test
    public void newInstallGoesToLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(LoginActivity.class);
    }

    @Test
    public void signedInUserGoesToMainWithItsTabs() {
        signUp("13800000001", 0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        String screen = screenText(main);
        // The tab labels "消息" and "我的" show that the main screen has built its tabs.
        assertTrue(screen, screen.contains("消息") && screen.contains("我的"));
    }

    @Test
    public void storedPatternGoesToAppLock() {
        signUp("13800000002", 1);
        // A saved four-cell pattern is enough to make the launcher open AppLockActivity instead of
        // main.
        GestureKeyStore.saveGesture(Arrays.asList(Cell.of(0, 0), Cell.of(0, 1), Cell.of(0, 2), Cell.of(1, 2)));
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(AppLockActivity.class);
    }
}
