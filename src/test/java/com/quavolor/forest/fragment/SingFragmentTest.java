package com.quavolor.forest.fragment;

import android.app.Dialog;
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

import api.ApiClient2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 31: the mic tab lists the hosts whose mic is open; a host can be reported. */
public class SingFragmentTest extends BackendRun {

    @Test
    public void browseHostsAndReportOne() {
        signUp("13040000001", 1);
        await(ApiClient2.getInstance().publishMic("晚上一起聊天", 0, 0, "audio/a/bc/v.aac", 5));
        signUp("13040000002", 0);
        MainActivity main = openMicTab();
        waitFor(() -> screenText(main).contains("晚上一起聊天"));

        SingVpFragment page = firstPage(main);
        hostRow(main, "用户0001").findViewById(R.id.iv_item_report).performClick();
        page.popupWindow.getContentView().findViewById(R.id.tv_ppw_text).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView rows = reasons.findViewById(R.id.rv_dialog_list);
        rows.getChildAt(1).findViewById(R.id.tv_item_title).performClick();
        waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Launcher → main screen → the mic tab, as the user gets there. */
    public static MainActivity openMicTab() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        main.findViewById(R.id.tab_sing).performClick();
        return main;
    }

    /** The card of the host with this nickname on the page shown. */
    public static View hostRow(MainActivity main, String nickname) {
        RecyclerView list = firstPage(main).prlList.getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_item_username);
            if (name != null && nickname.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card of " + nickname);
    }

    public static SingFragment micTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SingFragment) {
                return (SingFragment) f;
            }
        }
        throw new AssertionError("no mic tab");
    }

    static SingVpFragment firstPage(MainActivity main) {
        for (Fragment p : micTab(main).getChildFragmentManager().getFragments()) {
            if (p instanceof SingVpFragment && p.getUserVisibleHint()) {
                return (SingVpFragment) p;
            }
        }
        throw new AssertionError("no mic page");
    }
}
