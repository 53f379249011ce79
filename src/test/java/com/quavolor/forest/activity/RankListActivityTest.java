/*
 * Builds a paid mic call through ApiClient and then checks that both rank lists show it. A host
 * publishes a mic and a second user buys coins, connects to that mic and hangs up. The mic tab's
 * left button then opens RankListActivity. The first tab must show the host and 20 coins, and the
 * second tab must show the caller.
 */
package com.quavolor.forest.activity;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.MicComment;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.fragment.SingFragmentTest;

import android.support.design.widget.TabLayout;

import org.junit.Test;

import api.ApiClient;

import static org.junit.Assert.assertTrue;

/** The mic tab's rank lists: hosts by income, callers by coins spent. */
public class RankListActivityTest extends BackendRun {

    @Test
    public void rankListsShowThePaidCall() {
        ApiClient api = ApiClient.getInstance();
        UserInfo host = signUp("13040000031", 1);
        await(api.publishMic("排行", 10, 0, "audio/a/bc/v.aac", 5));
        signUp("13040000032", 0);
        paidOrder(2, "coin60", 0, 6);
        // The caller's account is active now, so the mic list returns the host's mic and its mid
        // is used for the call.
        int mid = await(api.getMicList(1, 1, 1)).getList().get(0).getMicDetail().getMid();
        MicComment call = await(api.connectMic(mid, "1", 10)).getMicComment();
        // The call id comes back as a string and is parsed to int for hangup.
        await(api.hangupMic((int) host.getUid(), Integer.parseInt(call.getCid()), 1, 61));

        MainActivity main = SingFragmentTest.openMicTab();
        tap(SingFragmentTest.micTab(main).getView().findViewById(R.id.btn_left));
        RankListActivity rank = next(RankListActivity.class);
        waitFor(() -> screenText(rank).contains("用户0031"));
        // The screen text is passed as the failure message, so a mismatch shows what was actually
        // on screen.
        assertTrue(screenText(rank), screenText(rank).contains("20森林币"));
        ((TabLayout) rank.findViewById(R.id.tl_city_tabLayout)).getTabAt(1).select();
        waitFor(() -> screenText(rank).contains("用户0032"));
    }
}
