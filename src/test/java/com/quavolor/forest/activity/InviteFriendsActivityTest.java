/*
 * Covers the invite features reached from the Me tab of the main screen. friendJoins registers a
 * new account with an invite code and completes its profile through the API, which moves the
 * session to that account. Each test therefore calls signIn again before using the screens as the
 * inviter. The tests cover the invite page, the friend list, binding someone else's code, and the
 * agent application, which the server accepts once ten invited friends count as performance.
 */
package com.quavolor.forest.activity;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.widget.EditItemView;

import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Invite friends and see them, bind an invite code, become an agent. */
public class InviteFriendsActivityTest extends BackendRun {

    /**
     * Starts from the splash screen, which goes to the main screen for the current session, and
     * switches to the user tab, where the invite buttons are.
     */
    private static MainActivity openMe() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        tap(main.findViewById(R.id.tab_user));
        return main;
    }

    /** My invite code, as the app reads it. */
    private static String myCode() {
        return await(ApiClient.getInstance().getInviteFriendCode()).getInviteCode();
    }

    /** A friend signs up with the code and completes the profile (the session becomes the friend's). */
    private static void friendJoins(String mobile, String code) {
        ApiClient api = ApiClient.getInstance();
        await(api.sendRegisterSms(mobile));
        await(api.registerByMobile(mobile, backend.smsCodeForTests(mobile), "abc123", code, 0));
        // The nickname is "朋友" plus the phone from index 7: "13060000702" gives "朋友0702", the name
        // the friend-list check looks for.
        await(api.completeUserInfo(1, 22, "", "朋友" + mobile.substring(7), "thumbnail/avatar/f.png", "avatar/f.png", "学生",
                "110100", "吃饭", "wx" + mobile, "", "165", "48", "", "", "", "", "", "", "", 0, ""));
    }

    private static void signIn(String mobile) {
        // Brings the session back to the inviter after friendJoins has switched it.
        await(ApiClient.getInstance().loginByMobile(mobile, "abc123"));
    }

    private static void layOut(RecyclerView list) {
        // A measure spec of 0 means unspecified size. With the fixed 1000 by 2000 layout that
        // follows, it makes the list bind rows that screenText can read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
    }

    @Test
    public void inviteShareSaveAndFriendList() {
        signUp("13060000701", 0);
        // The code is read while 13060000701 is signed in, so the friend joins as that account's
        // invitee.
        friendJoins("13060000702", myCode());
        signIn("13060000701");
        MainActivity main = openMe();
        tap(main.findViewById(R.id.btn_invite_friends));
        InviteFriendsActivity invite = next(InviteFriendsActivity.class);
        // The invited count shows "1" once the server has counted the friend.
        waitFor(() -> "1".contentEquals(((TextView) invite.findViewById(R.id.tv_invited)).getText()));
        assertEquals("100森林币", ((TextView) invite.findViewById(R.id.tv_coin_female)).getText().toString());

        tap(invite.findViewById(R.id.btn_rule));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        tap(invite.findViewById(R.id.btn_invite));
        Dialog share = ShadowDialog.getLatestDialog();
        // The share dialog appears before its card image is loaded, so the test waits for the
        // drawable.
        waitFor(() -> ((ImageView) share.findViewById(R.id.iv_card)).getDrawable() != null);
        share.dismiss();

        tap(invite.findViewById(R.id.tv_friend_list));
        FriendsActivity friends = next(FriendsActivity.class);
        // The layout is repeated on each poll, because the friend rows arrive after the screen
        // opens and are only bound once laid out.
        waitFor(() -> {
            layOut(((PullLoadMoreRecyclerView) friends.findViewById(R.id.plm_recycler)).getRecyclerView());
            return screenText(friends).contains("朋友0702");
        });
    }

    @Test
    public void bindInviteCodeShowsTheInviter() {
        signUp("13060000703", 1);
        // Saves the code of 13060000703 before the session moves to the account that binds it.
        String code = myCode();
        signUp("13060000704", 0);
        MainActivity main = openMe();
        tap(main.findViewById(R.id.btn_bind_code));
        BindInviteCodeActivity bind = next(BindInviteCodeActivity.class);
        EditText input = bind.findViewById(R.id.et_code);
        // Five characters of the code leave the bind button disabled; the whole code enables it.
        input.setText(code.substring(0, 5));
        assertFalse(bind.findViewById(R.id.btn_bind).isEnabled());
        input.setText(code);
        assertTrue(bind.findViewById(R.id.btn_bind).isEnabled());
        tap(bind.findViewById(R.id.btn_bind));
        // The confirmation dialog must show the inviter's nickname before the binding is accepted.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.nick_name) != null
                && "用户0703".contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.nick_name)).getText()));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitFor(() -> screenText(bind).contains("绑定的邀请码：" + code));
        // The server must report the same bound code that the screen shows.
        assertEquals(code, await(ApiClient.getInviteInfo()).getCodeInfo().getInviteCode());
    }

    @Test
    public void agentNeedsTheTaskThenApplies() {
        signUp("13060000705", 0);
        MainActivity main = openMe();
        tap(main.findViewById(R.id.btn_become_agent));
        AgentActivity agent = next(AgentActivity.class);
        waitFor(() -> screenText(agent).contains("业绩达到10"));
        tap(agent.findViewById(R.id.submit));
        // Without enough invited friends, submitting is refused at once with a task-not-completed
        // toast.
        assertEquals("任务未完成", ShadowToast.getTextOfLatestToast());
        agent.finish();

        String code = myCode();
        // The ten friends get the phones 13060000710 to 13060000719, enough for a performance of
        // ten.
        for (int i = 10; i < 20; i++) {
            friendJoins("130600007" + i, code);
        }
        signIn("13060000705");
        tap(main.findViewById(R.id.btn_become_agent));
        AgentActivity ready = next(AgentActivity.class);
        waitFor(() -> screenText(ready).contains("业绩达到10"));
        View submit = ready.findViewById(R.id.submit);
        tap(submit);
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        ((EditItemView) ready.findViewById(R.id.layout_your_phone)).setText("1306000070");
        tap(submit);
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditItemView) ready.findViewById(R.id.layout_your_phone)).setText("13060000705");
        tap(submit);
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditItemView) ready.findViewById(R.id.layout_your_name)).setText("赵六");
        tap(submit);
        assertEquals("申请信息不能为空", ShadowToast.getTextOfLatestToast());
        ((EditItemView) ready.findViewById(R.id.layout_apply_info)).setText("想做代理");
        tap(submit);
        // Once every field is valid, the server accepts the application and a dialog with a
        // confirm button is shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.confirm) != null
                && ShadowDialog.getLatestDialog().isShowing());

        tap(ready.findViewById(R.id.tv_performance_details));
        PerformanceDetailsActivity details = next(PerformanceDetailsActivity.class);
        RecyclerView rows = ((PullLoadMoreRecyclerView) details.findViewById(R.id.plm_recycler)).getRecyclerView();
        assertNotNull(rows);
        // The performance details list one row for each of the ten friends who joined with the
        // code.
        assertEquals(10, rows.getAdapter().getItemCount());
    }
}
