/*
 * Runs the mic tab end to end against the backend. Accounts are signed up and mic cards published
 * through ApiClient, then the app is launched from SplashActivity and the tab is tapped as a user
 * would. The static helpers find the tab fragment, its visible page and one host's card, and other
 * tests can reuse them. The launched app is expected to run as the account signed up last, so each
 * test signs up its viewer after the hosts.
 */
package com.quavolor.forest.fragment;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.MainActivity;
import com.quavolor.forest.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mic tab lists the hosts whose mic is open; a host can be reported; the calls it refuses. */
public class SingFragmentTest extends BackendRun {

    @Test
    public void browseHostsAndReportOne() {
        signUp("13040000001", 1);
        // The host publishes her card before the viewer signs up, so the card is already on the
        // server when the viewer's tab first loads.
        await(ApiClient.getInstance().publishMic("晚上一起聊天", 0, 0, "audio/a/bc/v.aac", 5));
        signUp("13040000002", 0);
        MainActivity main = openMicTab();
        waitFor(() -> screenText(main).contains("晚上一起聊天"));

        SingVpFragment page = firstPage(main);
        // The report icon on the host's card opens a popup owned by the page; the text row in that
        // popup then opens the dialog of reasons.
        tap(hostRow(main, "用户0001").findViewById(R.id.iv_item_report));
        tap(page.popupWindow.getContentView().findViewById(R.id.tv_ppw_text));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView rows = reasons.findViewById(R.id.rv_dialog_list);
        // Row 1 is the second reason. getChildAt only reaches rows the RecyclerView has already
        // laid out.
        tap(rows.getChildAt(1).findViewById(R.id.tv_item_title));
        waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void callRefusals() {
        ApiClient api = ApiClient.getInstance();
        signUp("13040000051", 1);
        await(api.publishMic("要收费", 60, 0, "audio/a/bc/v.aac", 5));
        signUp("13040000052", 1);
        await(api.publishMic("忙线中", 0, 0, "audio/a/bc/v.aac", 5));
        // The mid of the first card in this listing is the one a third account connects to below,
        // which puts host 0052 in a call.
        int busyMid = await(api.getMicList(1, 1, 1)).getList().get(0).getMicDetail().getMid();
        signUp("13040000053", 0);
        await(api.connectMic(busyMid, "1", 0));
        signUp("13040000054", 0);
        await(api.publishMic("我自己", 0, 0, "audio/a/bc/v.aac", 5));

        MainActivity main = openMicTab();
        // Both genders, so that my own card is listed too.
        tap(micTab(main).mBtnRight);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_usertype_all));
        waitFor(() -> screenText(main).contains("我自己"));
        tap(hostRow(main, "用户0054"));
        // Both refusals come back as toasts straight after the tap, so they are asserted without
        // waiting; only the balance check below waits for the server.
        assertEquals("不能和自己连麦", ShadowToast.getTextOfLatestToast());
        tap(hostRow(main, "用户0052"));
        assertEquals("对方正在通话中", ShadowToast.getTextOfLatestToast());

        tap(hostRow(main, "用户0051"));
        Dialog call = ShadowDialog.getLatestDialog();
        tap(call.findViewById(R.id.tv_dialog_sure));
        waitFor(() -> "森林币余额不足，请先充值".equals(ShadowToast.getTextOfLatestToast()));
        // After the balance refusal the confirm dialog is still showing.
        assertTrue(call.isShowing());
    }

    /** Launcher → main screen → the mic tab, as the user gets there. */
    public static MainActivity openMicTab() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        tap(main.findViewById(R.id.tab_sing));
        return main;
    }

    /** The card of the host with this nickname on the page shown. */
    public static View hostRow(MainActivity main, String nickname) {
        // Two passes. The first scrolls to the index of the last entry in singList with this
        // nickname and drains the main looper so that row gets laid out. The second searches only
        // the laid-out children by their username text. A name that is never laid out ends in an
        // AssertionError.
        SingVpFragment page = firstPage(main);
        RecyclerView list = page.prlList.getRecyclerView();
        for (int i = 0; i < page.singList.size(); i++) {
            if (nickname.equals(page.singList.get(i).getUserInfo().getNickname())) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_item_username);
            if (name != null && nickname.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card of " + nickname);
    }

    public static SingFragment micTab(MainActivity main) {
        // Searches only the activity's own fragment manager, not nested ones.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SingFragment) {
                return (SingFragment) f;
            }
        }
        throw new AssertionError("no mic tab");
    }

    static SingVpFragment firstPage(MainActivity main) {
        // Several pager pages can exist at once; the one whose user-visible hint is set is the
        // page on screen.
        for (Fragment p : micTab(main).getChildFragmentManager().getFragments()) {
            if (p instanceof SingVpFragment && p.getUserVisibleHint()) {
                return (SingVpFragment) p;
            }
        }
        throw new AssertionError("no mic page");
    }
}
