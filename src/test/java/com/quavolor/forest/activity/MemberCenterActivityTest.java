/*
 * A signed-up user goes from the launcher to main, then Me, then VIP. The test waits for the price
 * plans to load and confirms payment. The payment ends cancelled, the screen stays open, and a
 * fresh user-center request still reports the user as not VIP.
 */
package com.quavolor.forest.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Buying VIP from the Me tab ends unpaid. */
public class MemberCenterActivityTest extends BackendRun {

    @Test
    public void buyVipEndsUnpaid() {
        signUp("13060000201", 0);
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        tap(main.findViewById(R.id.tab_user));
        tap(main.findViewById(R.id.layout_vip));
        MemberCenterActivity vip = next(MemberCenterActivity.class);
        RecyclerView plans = vip.findViewById(R.id.rv_member_price);
        // The plans arrive asynchronously, so the test waits for all three before reading the
        // screen or tapping pay.
        waitFor(() -> plans.getAdapter().getItemCount() == 3);
        // The screen text is passed as the failure message, so a missing plan shows what was
        // displayed instead.
        assertTrue(screenText(vip), screenText(vip).contains("3个月"));
        tap(vip.findViewById(R.id.tv_pay));
        Dialog pay = ShadowDialog.getLatestDialog();
        tap(pay.findViewById(R.id.confirm));
        waitFor(() -> "支付取消！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(vip.isFinishing());
        // A fresh request to the server, not the screen, proves that nothing was bought.
        assertEquals(0, await(ApiClient.getInstance().getUserCenter()).getUserInfo().getIsVip());
    }
}
