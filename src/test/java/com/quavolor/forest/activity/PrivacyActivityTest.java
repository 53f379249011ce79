/*
 * Drives the privacy screen from the Me tab, then checks the result against the server, the local
 * database and the toasts. openPrivacy signs a new account up and walks from the splash screen
 * through MainActivity to PrivacyActivity. choose taps a mode row, and pause waits out the settle
 * and tap-rate delays the screen needs between actions. The first test sets a paid album fee and
 * hides distance, then reads the values back through ApiClient. The second test shows that
 * choosing the same mode for the other signUp gender value sends the user to verification instead.
 */
package com.quavolor.forest.activity;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.widget.SingleSelectView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;
import app.db.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Privacy settings from the Me tab. */
public class PrivacyActivityTest extends BackendRun {

    /**
     * The same order runs every time: sign up, build SplashActivity, take the MainActivity it
     * starts, then tap the Me tab and the privacy row, so next always picks up the screen the last
     * tap opened.
     */
    private static PrivacyActivity openPrivacy(String mobile, int gender) {
        signUp(mobile, gender);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        tap(main.findViewById(R.id.tab_user));
        tap(main.findViewById(R.id.layout_privacy));
        return next(PrivacyActivity.class);
    }

    /** Taps the privacy mode row (0-based, dividers skipped) and lets the choice settle. */
    private static void choose(PrivacyActivity privacy, int index) {
        SingleSelectView select = privacy.findViewById(R.id.personal_select);
        int row = 0;
        for (int i = 0; i < select.getChildCount(); i++) {
            // Only tagged children count as rows. The post-increment compares first and counts
            // second, so for children tagged, untagged, tagged and index 1, the child at position
            // 2 is tapped. There is no break, but later rows cannot match because row has already
            // passed index.
            if (select.getChildAt(i).getTag() != null && row++ == index) {
                tap(select.getChildAt(i));
            }
        }
        pause(400);
    }

    private static void pause(long millis) {
        // The deadline is fixed once and waitFor polls until the wall clock is strictly past it,
        // so pause(1100) lasts at least 1.1 s of real time.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void paidAlbumWithFeeAndHiddenDistance() {
        PrivacyActivity privacy = openPrivacy("13060000601", 0);
        choose(privacy, 1);
        // Choosing row 1 first raises a confirm dialog, and confirming it opens the fee dialog,
        // which is then the latest one.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Dialog fee = ShadowDialog.getLatestDialog();
        pause(1100); // the confirm buttons share one tap a second
        tap(fee.findViewById(R.id.confirm));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        ((EditText) fee.findViewById(R.id.et_cost)).setText("1.5");
        // The toast is cleared so that the assertion below must see a new toast from this tap, not
        // the one left by the empty-amount tap.
        ShadowToast.reset();
        pause(1100);
        tap(fee.findViewById(R.id.confirm));
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        // A fee of 1.5 gets the same message and leaves the dialog open, so only the later value
        // 50 is accepted.
        assertTrue(fee.isShowing());
        ((EditText) fee.findViewById(R.id.et_cost)).setText("50");
        pause(1100); // the button takes one tap a second
        tap(fee.findViewById(R.id.confirm));
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so that waitFor below cannot match the earlier "设置成功" from the fee step.
        ShadowToast.reset();
        View distance = privacy.findViewById(R.id.tb_hide_distance).findViewById(R.id.switcher);
        long t = SystemClock.uptimeMillis();
        // The switch is driven by raw down and up events at (5,5), 10 ms apart, rather than by
        // tap.
        distance.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        distance.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        UserInfo me = await(ApiClient.getInstance().getUserCenter()).getUserInfo();
        // The server should now hold privacy status 2 with a fee of 50, and location status 1 from
        // the distance switch.
        assertEquals(2, me.getPrivacyStatus());
        assertEquals(50, me.getPhotoLookCash());
        assertEquals(1, me.getLocationStatus());

        // Leaving the screen again without a new fee keeps the stored one.
        Robolectric.buildActivity(PrivacyActivity.class).setup().pause().stop();
        assertEquals(50, DatabaseManager.getInstance().getUserInfo(me.getUid()).getPhotoLookCash());
    }

    @Test
    public void paidAlbumNeedsAVerifiedWoman() {
        PrivacyActivity privacy = openPrivacy("13060000602", 1);
        choose(privacy, 1);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("你还没有进行认证", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
        tap(tip.findViewById(R.id.confirm));
        next(VerifyActivity.class);
        assertTrue(privacy.isFinishing());
        // The selection falls back to index 0 because the paid mode was never applied.
        assertEquals(0, ((SingleSelectView) privacy.findViewById(R.id.personal_select)).getSelectIndex());
    }
}
