/*
 * Tests the my-appointments screen reached through Me: appointments are published with
 * AppointmentFragmentTest helpers, the list is opened, rows are changed through their more menu
 * and buttons, and each change is confirmed with a fresh request for the user's plaza list. row
 * finds a list child by its content text on every call, not by its position. When several users
 * are needed, the others sign up or act in turn, and the publisher logs in again with
 * loginByMobile before the screen is opened.
 */
package com.quavolor.forest.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.AppointmentInfo;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.fragment.AppointmentFragmentTest;
import com.quavolor.forest.message.chat.ChatMessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Manage my appointments (Me ▸ my appointments), see applicants and contact one. */
public class MyAppointmentActivityTest extends BackendRun {

    static MyAppointmentActivity openMine() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        tap(main.findViewById(R.id.tab_user));
        tap(main.findViewById(R.id.layout_broadcast));
        MyAppointmentActivity mine = next(MyAppointmentActivity.class);
        // Callers look rows up by content right away, so this waits until the screen holds at
        // least one appointment.
        waitFor(() -> !mine.appointments.isEmpty());
        return mine;
    }

    static View row(MyAppointmentActivity mine, String content) {
        // The idle lets pending layout and binding finish; only child views currently in the list
        // are searched, and no match throws an AssertionError naming the content.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = mine.recyclerView;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_itemTwo_introduce);
            if (text != null && content.equals(text.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + content);
    }

    /** Opens the row's more menu and taps one of its entries. */
    static void menu(MyAppointmentActivity mine, String content, int entry) {
        tap(row(mine, content).findViewById(R.id.iv_itemone_tip));
        // The menu is the latest popup window Robolectric recorded on the application.
        PopupWindow menu = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(menu.getContentView().findViewById(entry));
    }

    static AppointmentInfo mineByContent(String content) {
        // Only the first page is read; null means no appointment with this content was found,
        // which the delete test relies on.
        for (AppointmentInfo info : await(ApiClient.getInstance().getUserPlazaList(1))) {
            if (content.equals(info.getPlazaInfo().getContent())) return info;
        }
        return null;
    }

    @Test
    public void commentsOffThenEndEnrolmentThenDelete() {
        AppointmentFragmentTest.publisher("13030000041", 0);
        AppointmentFragmentTest.publish("留着的约会", "150100");
        AppointmentFragmentTest.publish("要删的约会", "150100");
        MyAppointmentActivity mine = openMine();

        menu(mine, "留着的约会", R.id.tv_ppw_text);
        waitFor(() -> "已关闭评论".equals(ShadowToast.getTextOfLatestToast()));
        // commentStatus 0 from the server confirms that comments were turned off, not only the
        // label.
        assertEquals(0, mineByContent("留着的约会").getPlazaInfo().getCommentStatus());
        tap(row(mine, "留着的约会").findViewById(R.id.iv_itemone_tip));
        PopupWindow menu = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The same menu entry now offers to allow comments again; dismissing it keeps the popup
        // from covering the later taps.
        assertEquals("允许评论", ((TextView) menu.getContentView().findViewById(R.id.tv_ppw_text)).getText().toString());
        menu.dismiss();

        tap(row(mine, "留着的约会").findViewById(R.id.rl_itemThree_over));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(confirm).contains("确定要结束这个约会吗？"));
        tap(confirm.findViewById(R.id.confirm));
        // The row is found again on each poll, so the label is read from the current child view.
        waitFor(() -> "已结束".equals(((TextView) row(mine, "留着的约会").findViewById(R.id.tv_itemThree_over)).getText().toString()));
        // applyStatus 0 from the server shows enrolment has ended.
        assertEquals(0, mineByContent("留着的约会").getPlazaInfo().getApplyStatus());

        menu(mine, "要删的约会", R.id.tv_ppw_delete);
        waitFor(() -> "约会已删除".equals(ShadowToast.getTextOfLatestToast()));
        // After the delete the screen's own list keeps just the one remaining appointment.
        waitFor(() -> mine.appointments.size() == 1);
        assertEquals(null, mineByContent("要删的约会"));
    }

    @Test
    public void likerAvatarOpensTheLiker() {
        AppointmentFragmentTest.publisher("13030000061", 0);
        AppointmentFragmentTest.publish("被赞的约会", "150100");
        // The plaza id is read while the publisher is still signed in, since the lookup lists the
        // signed-in user's appointments.
        int plazaId = mineByContent("被赞的约会").getPlazaInfo().getPlazaId();
        UserInfo liker = signUp("13030000062", 1);
        // The liker is now signed in; a ret of 0 means the like was accepted.
        assertEquals(0, await(ApiClient.getInstance().likePlaza(plazaId)).getRet());
        await(ApiClient.getInstance().loginByMobile("13030000061", "abc123"));

        MyAppointmentActivity mine = openMine();
        // tapRow with 0 picks the first entry inside the row's likes area.
        AppointmentFragmentTest.tapRow(row(mine, "被赞的约会").findViewById(R.id.rl_itemfour_give), 0);
        // The started profile must carry the liker's uid as its "uid" extra.
        assertEquals(liker.getUid(), next(PersonalDetailsActivity.class).getIntent().getIntExtra("uid", 0));
    }

    @Test
    public void seeApplicantsAndContactOne() {
        AppointmentFragmentTest.publisher("13030000051", 0);
        AppointmentFragmentTest.publish("有人报名的约会", "150100");
        int plazaId = mineByContent("有人报名的约会").getPlazaInfo().getPlazaId();
        AppointmentFragmentTest.publisher("13030000052", 1);
        // Each publisher call switches the signed-in user, so the two applications come from two
        // different accounts, each sending a picture path.
        assertEquals(0, await(ApiClient.applyPlaza(plazaId, "meet/a/bc/apply.png")).getRet());
        AppointmentFragmentTest.publisher("13030000053", 1);
        assertEquals(0, await(ApiClient.applyPlaza(plazaId, "meet/a/bc/apply2.png")).getRet());
        await(ApiClient.getInstance().loginByMobile("13030000051", "abc123"));

        MyAppointmentActivity mine = openMine();
        View row = row(mine, "有人报名的约会");
        // The row's button counts the two applications.
        assertEquals("查看报名（2）", ((TextView) row.findViewById(R.id.tv_itemThree_join)).getText().toString());
        tap(row.findViewById(R.id.rl_itemThree_join));
        ApplyDetailActivity applicants = next(ApplyDetailActivity.class);
        // The data and the views are awaited separately, because the loop below reads child views
        // by index.
        waitFor(() -> applicants.applyList.size() == 2);
        RecyclerView list = applicants.prlApplyList.getRecyclerView();
        waitFor(() -> list.getChildCount() == 2);
        assertTrue(screenText(applicants).contains("用户0052"));

        Application app = RuntimeEnvironment.getApplication();
        // A VIP man contacting a woman uses one of today's free looks, then chats; the dialog names
        // each applicant he contacts, with the looks left.
        for (int i = 0; i < 2; i++) {
            // The tip is built for each applicant: ten free looks before the first contact and
            // nine before the second, hence 10 - i.
            String tip = "是否使用1次机会查看" + applicants.applyList.get(i).getUserInfo().getNickname() + "的全部资料和私聊她(你今天还有" + (10 - i) + "次免费机会)";
            tap(list.getChildAt(i).findViewById(R.id.tv_item_contact));
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && dialogText(ShadowDialog.getLatestDialog()).contains(tip));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
            Intent[] chat = new Intent[1];
            // The lambda stores the intent in an array so the test can read it afterwards;
            // getNextStartedActivity removes each intent it returns, so every pass waits for the
            // chat started by its own contact.
            waitFor(() -> (chat[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(ChatMessageActivity.class.getName(), chat[0].getComponent().getClassName());
        }
    }
}
