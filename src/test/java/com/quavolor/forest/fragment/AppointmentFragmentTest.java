/*
 * Tests the appointment board in the main screen's second tab, and holds static helpers that other
 * tests reuse. publisher and publish set up posts through ApiClient and the backend, and openBoard
 * launches the app and waits for the board's first load. row scrolls to an appointment and returns
 * its on-screen row, and contents lists the board's non-official texts. The tests cover sorting,
 * filters, paging, likes, applying with a photo, permission gates, comments with reply and delete,
 * and official posts whose link markup becomes a clickable link only when it has a scheme.
 */
package com.quavolor.forest.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.MainActivity;
import com.quavolor.forest.activity.SplashActivity;
import com.quavolor.forest.activity.WebviewNotitleActivity;
import com.quavolor.forest.bean.AppointmentInfo;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.widget.SuccessDialog;
import com.quavolor.forest.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The appointment board of the main screen's second tab (official posts included). */
public class AppointmentFragmentTest extends BackendRun {

    /** A publisher whose appointments go up free: a man made VIP, or a woman verified. */
    public static UserInfo publisher(String mobile, int gender) {
        // Signing up logs this user in, so the calls that follow act for them.
        UserInfo user = signUp(mobile, gender);
        ApiClient api = ApiClient.getInstance();
        // Gender 0 gets VIP through a paid order; any other value goes through verification that
        // the backend approves at once.
        if (gender == 0) {
            paidOrder(1, "vip1", 0, 68);
        } else {
            await(api.authenticate("authenticate/v.mp4", "1234"));
            backend.reviewVerificationForTests(user.getUid(), true, "");
        }
        // Logging in again returns the user info as it stands after the VIP or verification step.
        return await(api.loginByMobile(mobile, "abc123"));
    }

    public static void publish(String content, String city) {
        // A pay of 0 asserts that posting was free, which a publisher's status is meant to ensure.
        assertEquals(0, await(ApiClient.getInstance().publishPlaza(2, city, 0, 1, content, "", 1, 0)).getPay());
    }

    public static AppointmentFragment openBoard() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        tap(main.findViewById(R.id.tab_appointment));
        AppointmentFragment board = board(main);
        // Returns once the first load shows either rows or the empty-state view, so the caller can
        // check either case.
        waitFor(() -> !board.appointments.isEmpty() || board.mLlAppointmentNodatas.getVisibility() == View.VISIBLE);
        return board;
    }

    public static AppointmentFragment board(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppointmentFragment) return (AppointmentFragment) f;
        }
        // Thrown when the main screen holds no AppointmentFragment.
        throw new AssertionError("no board");
    }

    /** Taps a row of a list, as a finger does (for lists that take touches, not clicks). */
    public static void tapRow(RecyclerView list, int index) {
        // index is a laid-out child of the list, not an adapter position, so the row must be on
        // screen.
        View child = list.getChildAt(index);
        // Touches the centre of the row: a child at left 0 and width 200 gives x = 100.
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down then an up 50 ms later at the same point, with no move, reads as a tap to touch
        // handlers.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    public static List<String> contents(AppointmentFragment board) {
        List<String> list = new ArrayList<>();
        for (AppointmentInfo info : board.appointments) {
            // Official posts stay on top whatever the filter; they are not counted here.
            list.add(info.getType() == 3 ? null : info.getPlazaInfo().getContent());
        }
        // Drops the nulls put in for official posts, so only regular contents remain.
        list.removeIf(Objects::isNull);
        return list;
    }

    /** The shown row of the appointment, found by its content. */
    public static View row(AppointmentFragment board, String content) {
        RecyclerView list = board.recyclerView;
        int position = -1;
        // Stops at the first match; position stays -1 when nothing matches, and no scrolling
        // happens.
        for (int i = 0; position < 0 && i < board.appointments.size(); i++) {
            // An official post shows its link label in place of the link markup.
            AppointmentInfo info = board.appointments.get(i);
            // && binds tighter than ||, so the second half matches only an official post, and only
            // when the text is no regular post's content.
            if (content.equals(info.getPlazaInfo().getContent()) || info.getType() == 3 && !contents(board).contains(content)) position = i;
        }
        if (position >= 0) {
            // The user scrolls to it (the list has a header row).
            list.scrollToPosition(position + 1);
            // Idling lets the list lay out the rows it scrolled to before they are searched.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only attached children are searched, so a row that did not come on screen ends in the
        // AssertionError.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_itemTwo_introduce);
            if (text != null && content.equals(text.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + content);
    }

    /**
     * Picks 北京 in the board's city picker: the province wheel turned one row down (the wheel's
     * own touch scrolling needs font metrics Robolectric does not give), then OK.
     */
    static void pickFirstProvince(AppointmentFragment board) {
        // Tapping the address opens the picker dialog that the wheels are read from.
        tap(board.mLlAppointmentAddr);
        Dialog picker = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        findWheels(picker.getWindow().getDecorView(), wheels);
        // Puts 北京 into the first wheel as the selected index 1, standing in for a scroll gesture.
        wheels.get(0).setItems(Arrays.asList("不限地区", "北京"), 1);
        tap(picker.findViewById(R.id.btn_right));
    }

    private static void findWheels(View view, List<WheelView> wheels) {
        // Both checks run, so a match is still searched into if it is also a ViewGroup.
        if (view instanceof WheelView) wheels.add((WheelView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) findWheels(((ViewGroup) view).getChildAt(i), wheels);
        }
    }

    @Test
    public void browseByOrderGenderCityAndPagesThenLike() {
        publisher("13030000001", 1);
        publish("女士的约会", "110100");
        publisher("13030000002", 0);
        // Eleven men's posts plus the woman's make twelve, more than the first page holds.
        for (int i = 1; i <= 11; i++) publish("男士的约会" + i, "310100");
        signUp("13030000003", 1);

        AppointmentFragment board = openBoard();
        // The first page holds 10 posts, newest first: 男士的约会11 down to 2, leaving 1 and 女士的约会 for
        // the next page.
        assertEquals(10, contents(board).size());
        assertTrue(!contents(board).contains("男士的约会1"));
        // Scrolling far past the end makes the board load its next page.
        board.recyclerView.scrollBy(0, 100000);
        waitFor(() -> contents(board).contains("男士的约会1"));

        tap(board.mBtnLeft);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_usertype_appointment));
        // By meet time (none set here): the oldest first.
        waitFor(() -> board.pageIndex == 1 && contents(board).contains("男士的约会1") && !contents(board).contains("男士的约会11"));
        assertEquals("立即约会", board.mBtnLeft.getText().toString());

        tap(board.mBtnRight);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_usertype_type1));
        waitFor(() -> contents(board).contains("女士的约会") && !contents(board).contains("男士的约会1"));
        assertEquals("女士", board.mBtnRight.getText().toString());

        tap(board.mBtnRight);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_usertype_all));
        waitFor(() -> contents(board).contains("男士的约会1"));
        pickFirstProvince(board);
        // Only 女士的约会 was published under a different city code than the men's posts, and it is all
        // that remains.
        waitFor(() -> contents(board).equals(Collections.singletonList("女士的约会")));
        assertEquals("北京", board.mTvAppointmentAddr.getText().toString());

        tap(row(board, "女士的约会").findViewById(R.id.rl_itemThree_give));
        // The like count goes from none to 1 after the server answers.
        waitFor(() -> "1".equals(((TextView) row(board, "女士的约会").findViewById(R.id.tv_itemThree_give)).getText().toString()));
    }

    /** Answers the picker the screen just opened with one small picture. */
    public static void pickPicture(Activity activity) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apply.png");
        // The picture is an 8 × 8 PNG written to the app cache, small enough for the upload.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the activity's latest started-for-result intent, as the system picker would.
        shadowOf(activity).receiveResult(startedForResult(activity).intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Types into the comment box just opened and sends. */
    public static void send(String text) {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_input_message)).setText(text);
        tap(input.findViewById(R.id.confrim_btn));
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The comment texts the row shows. */
    static String comments(View row) {
        RecyclerView list = row.findViewById(R.id.rl_itemfour_discuss);
        StringBuilder text = new StringBuilder();
        // Returns an empty string when the comment area is hidden, so a missing comment reads as
        // absent rather than failing.
        if (row.findViewById(R.id.rl_itemfive).getVisibility() == View.VISIBLE) collectText(list, text);
        return text.toString();
    }

    @Test
    public void applyWithAPhoto() throws IOException {
        publisher("13030000011", 1);
        publish("报名这个约会", "120100");
        publisher("13030000012", 0);
        AppointmentFragment board = openBoard();
        tap(row(board, "报名这个约会").findViewById(R.id.rl_itemThree_join));
        Dialog ask = ShadowDialog.getLatestDialog();
        // Applying first asks for a photo; confirming starts the picker answered below.
        assertTrue(dialogText(ask).contains("报名需要上传一张照片"));
        tap(ask.findViewById(R.id.confirm));
        pickPicture(board.getActivity());
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SuccessDialog);
        assertTrue(dialogText(ShadowDialog.getLatestDialog()).contains("报名成功，请等待对方联系你"));
        // The join label shows the count: one applicant gives "已报名（1）".
        waitFor(() -> text(row(board, "报名这个约会"), R.id.tv_itemThree_join).equals("已报名（1）"));
        tap(row(board, "报名这个约会").findViewById(R.id.rl_itemThree_join));
        // A second tap does not apply again; it only repeats the notice.
        assertEquals("已报名，对方会尽快联系你", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applyAndCommentGates() {
        publisher("13030000021", 1);
        publish("女士约会甲", "130100");
        publish("已结束的约会", "130100");
        // The first item of the user's own list is the post just published, 已结束的约会, whose applying
        // is then stopped.
        int ended = await(ApiClient.getInstance().getUserPlazaList(1)).get(0).getPlazaInfo().getPlazaId();
        await(ApiClient.getInstance().stopPlazaApply(ended));
        // Published with one argument different from publish(), which the board shows as comments
        // closed.
        await(ApiClient.getInstance().publishPlaza(2, "130100", 0, 1, "不许评论的约会", "", 0, 0));
        publisher("13030000022", 0);
        publish("男士约会乙", "130100");

        // A man without VIP: both applying and commenting are refused with toasts naming
        // membership.
        signUp("13030000023", 0);
        AppointmentFragment board = openBoard();
        tap(row(board, "女士约会甲").findViewById(R.id.rl_itemThree_join));
        assertEquals("成为会员后才能报名", ShadowToast.getTextOfLatestToast());
        tap(row(board, "女士约会甲").findViewById(R.id.rl_itemThree_discuss));
        assertEquals("成为会员后才能评论", ShadowToast.getTextOfLatestToast());
        tap(row(board, "已结束的约会").findViewById(R.id.rl_itemThree_join));
        assertEquals("约会已结束", ShadowToast.getTextOfLatestToast());
        View closed = row(board, "不许评论的约会");
        assertEquals("评论已关闭", text(closed, R.id.tv_itemThree_discuss));
        assertTrue(!closed.findViewById(R.id.rl_itemThree_discuss).isEnabled());

        // A woman without verification meets the verification gates instead, and may not act on
        // other women's posts.
        signUp("13030000024", 1);
        AppointmentFragment board2 = openBoard();
        tap(row(board2, "男士约会乙").findViewById(R.id.rl_itemThree_join));
        assertEquals("认证后才能报名", ShadowToast.getTextOfLatestToast());
        tap(row(board2, "男士约会乙").findViewById(R.id.rl_itemThree_discuss));
        assertEquals("认证后才能评论", ShadowToast.getTextOfLatestToast());
        tap(row(board2, "女士约会甲").findViewById(R.id.rl_itemThree_join));
        assertEquals("不能报名其他女士发布的约会", ShadowToast.getTextOfLatestToast());
        tap(row(board2, "女士约会甲").findViewById(R.id.rl_itemThree_discuss));
        assertEquals("不能评论其他女士发布的约会", ShadowToast.getTextOfLatestToast());
        // None of the refused taps reached the server: the ended post still has 0 applications.
        assertEquals(0, await(ApiClient.getInstance().getPlazaDetail(ended)).getPlazaInfo().getApplyNum());
    }

    @Test
    public void commentReplyAndDelete() {
        publisher("13030000031", 1);
        publish("评论这个约会", "140100");
        publisher("13030000032", 0);
        AppointmentFragment board = openBoard();
        tap(row(board, "评论这个约会").findViewById(R.id.rl_itemThree_discuss));
        send("");
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        // 201 characters of 长, one over what the box accepts.
        send(new String(new char[201]).replace('\0', '长'));
        assertEquals("超过最大字数限制", ShadowToast.getTextOfLatestToast());
        send("周六有空");
        waitFor(() -> comments(row(board, "评论这个约会")).contains("周六有空"));

        // The publisher replies to the comment, then deletes her reply.
        await(ApiClient.getInstance().loginByMobile("13030000031", "abc123"));
        // Reopening the board as the publisher shows her the comment made above.
        AppointmentFragment mine = openBoard();
        tap(row(mine, "评论这个约会").findViewById(R.id.rl_itemfour_discuss).findViewById(R.id.tv_itemfive_Content));
        // Tapping a comment opens its action dialog; reply opens the same input box that send
        // fills.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_edit_reply));
        send("好的");
        waitFor(() -> comments(row(mine, "评论这个约会")).contains("好的"));
        // Her reply reads "用户0031 回复 用户0032: 好的", one text a line.
        assertTrue(comments(row(mine, "评论这个约会")).contains("用户0031\n回复\n用户0032: \n好的"));

        RecyclerView list = row(mine, "评论这个约会").findViewById(R.id.rl_itemfour_discuss);
        // Child 0 is the original comment and child 1 the reply added under it.
        tap(list.getChildAt(1).findViewById(R.id.tv_itemfive_Content));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_edit_delete));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !comments(row(mine, "评论这个约会")).contains("好的"));
        assertTrue(comments(row(mine, "评论这个约会")).contains("周六有空"));
    }

    @Test
    public void officialPostLinkOpensThePage() {
        UserInfo official = signUp("13030000081", 1);
        backend.postNoticeForTests(official.getUid(), "周末活动<link>点这里报名https://example.com/event</link>");
        signUp("13030000082", 0);
        AppointmentFragment board = openBoard();
        // The row shows the link's label with the markup removed, so the text to find is the
        // notice without its tags.
        View row = row(board, "周末活动点这里报名");
        tap(row.findViewById(R.id.tv_itemone_userName));
        // Tapping an official post's author gives this notice instead of a profile.
        assertEquals("这是官方广播", ShadowToast.getTextOfLatestToast());

        TextView text = row.findViewById(R.id.tv_itemTwo_introduce);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The link markup becomes exactly one clickable span; calling onClick stands in for
        // touching it.
        assertEquals(1, links.length);
        links[0].onClick(text);
        WebviewNotitleActivity page = next(WebviewNotitleActivity.class);
        // The web page receives the link's address as its "url" extra.
        assertEquals("https://example.com/event", page.getIntent().getStringExtra("url"));
    }

    @Test
    public void officialLinkWithoutSchemeShowsAsText() {
        UserInfo official = signUp("13030000083", 1);
        backend.postNoticeForTests(official.getUid(), "报名表<link>www.example.com</link>");
        signUp("13030000084", 0);
        TextView plain = row(openBoard(), "报名表www.example.com").findViewById(R.id.tv_itemTwo_introduce);
        // Without a scheme the address stays plain text: no clickable span is made.
        assertEquals(0, ((Spanned) plain.getText()).getSpans(0, plain.length(), ClickableSpan.class).length);
    }
}

