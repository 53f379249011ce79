/*
 * Tests one-to-one chat through the app UI, using the IM SDK's MsgServiceImpl to inject incoming
 * messages and read receipts. Each test signs up the other end first and the local user second,
 * injects a message, and opens the chat from the Messages tab through chatController. It then
 * checks the ChatMessageAdapter's messages, the screen text, system notifications and server
 * state. holdSnap steps the main looper clock to time how long a snap-chat photo can be seen
 * before it burns.
 */
package com.quavolor.forest.message.chat;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.MainActivity;
import com.quavolor.forest.message.chat.attachment.StickerAttachment;
import com.quavolor.forest.message.chat.attachment.SnapChatAttachment;
import com.quavolor.forest.message.chat.attachment.SystemMessageAttachment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import api.ApiClient;
import app.db.DatabaseManager;
import app.nim.NimManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-to-one chat, opened from the Messages tab. */
public class ChatMessageActivityTest extends BackendRun {

    /** Signs up the other end; returns its IM account. */
    static String otherEnd(String mobile, int gender) {
        // The IM account id is read from the local YunInfo stored for the new uid. Callers sign up
        // the local user after this, so the app runs as that user.
        return DatabaseManager.getInstance().getYunInfo(signUp(mobile, gender).getUid()).getAccid();
    }

    /** Opens the Messages tab and the chat row below the two system inboxes. */
    static ChatMessageActivity openChat(String text) {
        return chatController(text).get();
    }

    static ActivityController<ChatMessageActivity> chatController(String text) {
        // MainActivity is built directly, skipping the splash screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_message));
        waitFor(() -> screenText(main).contains(text));
        // Rows 0 and 1 are the two system inboxes, so row 2 is the only chat.
        shadowOf((ListView) main.findViewById(R.id.lv_message)).performItemClick(2);
        // A one-element array holds the intent, because a lambda cannot assign a local variable.
        // The wait ends on the first activity the click starts.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ChatMessageActivity.class.getName(), started[0].getComponent().getClassName());
        // The controller is returned so a test can later pause, stop and destroy the chat.
        return Robolectric.buildActivity(ChatMessageActivity.class, started[0]).setup();
    }

    /** Text with read receipts both ways, then an emoji, the location, a photo and a video from the panels. */
    @Test
    public void textChatWithReadReceipts() throws Exception {
        String her = otherEnd("13050000001", 1);
        signUp("13050000002", 0);
        MsgServiceImpl.receive(her, MessageBuilder.createTextMessage(her, SessionTypeEnum.P2P, "你好呀"));

        ChatMessageActivity chat = openChat("你好呀");
        waitFor(() -> screenText(chat).contains("用户0001") && screenText(chat).contains("你好呀"));
        MsgServiceImpl service = (MsgServiceImpl) NIMClient.getService(MsgService.class);
        // A receipt time above zero shows that opening the chat sent a read receipt for her
        // message.
        assertTrue(service.getReceiptTime(her) > 0);

        ((EditText) chat.findViewById(R.id.et_content)).setText("在的");
        tap(chat.findViewById(R.id.btn_send));
        // The status line comes straight before the text in the screen dump. It reads 未读 until her
        // read receipt arrives, then 已读.
        waitFor(() -> screenText(chat).contains("未读\n在的"));
        MsgServiceImpl.readReceipt(her);
        waitFor(() -> screenText(chat).contains("已读\n在的"));

        tap(chat.findViewById(R.id.iv_emoji));
        GridView emoji = (GridView) ((ViewGroup) chat.findViewById(R.id.emoticon_picker_view)).getChildAt(0);
        emoji.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle(); // one click per frame (ButterKnife)
        tap(chat.findViewById(R.id.btn_send));
        ChatMessageAdapter adapter = (ChatMessageAdapter) chat.rvMessage.getAdapter();
        // Three items: her greeting, the text, and the emoji. Location, photo, video and sticker
        // bring the count to 4, 5, 6 and 7.
        waitFor(() -> adapter.getItemCount() == 3);
        assertEquals("\uD83D\uDE00", adapter.messages.get(2).getContent());

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.9);
        here.setLongitude(116.4);
        here.setTime(1);
        LocationManager locations = (LocationManager) chat.getSystemService(Context.LOCATION_SERVICE);
        // The GPS fix is set before the panel opens, so the location action has a position to
        // send. 39.9 is then matched within 0.001.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        tap(chat.findViewById(R.id.iv_more));
        waitFor(() -> ((ViewGroup) chat.findViewById(R.id.viewPager)).getChildCount() > 0);
        GridView actions = (GridView) ((ViewGroup) chat.findViewById(R.id.viewPager)).getChildAt(0);
        // In the more panel, item 2 sends the location, 0 opens the photo picker, 1 the video
        // picker and 3 the snap-chat photo picker.
        actions.performItemClick(null, 2, 2);
        waitFor(() -> adapter.getItemCount() == 4);
        assertEquals(39.9, ((LocationAttachment) adapter.messages.get(3).getAttachment()).getLatitude(), 0.001);

        actions.performItemClick(null, 0, 0);
        shadowOf(chat).receiveResult(startedForResult(chat).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("photo.png"))));
        waitFor(() -> adapter.getItemCount() == 5);
        assertEquals(MsgTypeEnum.image, adapter.messages.get(4).getMsgType());

        File clip = new File(chat.getCacheDir(), "clip.mp4");
        // A four-byte file is enough for the video message to be built and listed.
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 24});
        actions.performItemClick(null, 1, 1);
        shadowOf(chat).receiveResult(startedForResult(chat).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(clip)));
        waitFor(() -> adapter.getItemCount() == 6);
        assertEquals(MsgTypeEnum.video, adapter.messages.get(5).getMsgType());

        tap(chat.findViewById(R.id.iv_emoji));
        ViewGroup picker = chat.findViewById(R.id.emoticon_picker_view);
        // Child 1 of the picker's second child switches to the sticker set. The same GridView
        // reference then sends a sticker, whose catalog must be basic.
        tap(((ViewGroup) picker.getChildAt(1)).getChildAt(1));
        emoji.performItemClick(null, 0, 0);
        waitFor(() -> adapter.getItemCount() == 7);
        assertEquals("basic", ((StickerAttachment) adapter.messages.get(6).getAttachment()).getCatalog());
    }

    private static List<Notification> notifications() {
        // Reads every notification posted so far in this test through the shadow
        // NotificationManager.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    /** The chat menu mutes the other end, then blacklists it on the server and in IM. */
    @Test
    public void menuMutesThenBlacklists() {
        String her = otherEnd("13050000101", 1);
        signUp("13050000102", 0);
        MsgServiceImpl.receive(her, MessageBuilder.createTextMessage(her, SessionTypeEnum.P2P, "在吗"));
        // The first message notifies once while no chat is open; that one stays the baseline.
        assertEquals(1, notifications().size());
        ActivityController<ChatMessageActivity> controller = chatController("在吗");
        ChatMessageActivity chat = controller.get();

        tap(chat.findViewById(R.id.btn_right));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertEquals("关闭消息通知", ((TextView) menu.findViewById(R.id.dialog_comment_edit_delete)).getText().toString());
        tap(menu.findViewById(R.id.dialog_comment_edit_delete));
        // The chat is destroyed before the next message, so only the mute keeps the count at 1.
        controller.pause().stop().destroy();
        MsgServiceImpl.receive(her, MessageBuilder.createTextMessage(her, SessionTypeEnum.P2P, "人呢"));
        // A wait whose condition is already true, used only to let queued work run before the
        // negative check.
        waitFor(() -> true);
        assertEquals(1, notifications().size());

        ChatMessageActivity again = openChat("人呢");
        tap(again.findViewById(R.id.btn_right));
        // The reply item of the same menu blacklists her. The server's blacklist must then list
        // her nickname first.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_comment_edit_reply));
        waitFor(() -> "已加入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户0101", await(ApiClient.getInstance().getBlackList()).get(0).getNickname());
        MsgServiceImpl.receive(her, MessageBuilder.createTextMessage(her, SessionTypeEnum.P2P, "拉黑后的消息"));
        waitFor(() -> true);
        // A message after the blacklist must not appear in the open chat.
        assertFalse(screenText(again).contains("拉黑后的消息"));
    }

    /**
     * The filter keeps system notices and drops custom messages the parser cannot rebuild; the
     * notifier shows a notice's title as plain text under the system name.
     */
    @Test
    public void filterAndNotifier() throws Exception {
        signUp("13050000111", 0);
        SystemMessageAttachment notice = new SystemMessageAttachment(101);
        // The title carries font markup. The notification text checked below must be the same
        // sentence with the tags stripped.
        notice.fromJson(new JSONObject().put("msgId", 1).put("actionType", 10104).put("title", "你获得了<font color=\"#ff0000\">10元</font>收入"));
        // The sender account and the attachment share the number 101. The notification's title
        // must be the system name, not the sender.
        MsgServiceImpl.receive("sysmsg101", MessageBuilder.createCustomMessage("sysmsg101", SessionTypeEnum.P2P, "", notice));
        waitFor(() -> notifications().size() == 1);
        Notification shown = notifications().get(0);
        assertEquals("系统消息", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("你获得了10元收入", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // toJson is overridden to give only a type field, so the receiver gets a custom message it
        // cannot rebuild. The notification count must stay 1.
        SnapChatAttachment unreadable = new SnapChatAttachment() {
            @Override
            public String toJson(boolean send) {
                return "{\"type\":3}";
            }
        };
        MsgServiceImpl.receive("sysmsg101", MessageBuilder.createCustomMessage("sysmsg101", SessionTypeEnum.P2P, "", unreadable));
        waitFor(() -> true);
        assertEquals(1, notifications().size());
    }

    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40×40 PNG; lossless, so the quality 100 has no effect on size.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void receiveSnap(String from, File photo) {
        SnapChatAttachment snap = new SnapChatAttachment();
        snap.setPath(photo.getPath());
        // The text 阅后即焚消息 goes with each snap and is what openChat waits for on the Messages tab.
        MsgServiceImpl.receive(from, MessageBuilder.createCustomMessage(from, SessionTypeEnum.P2P, "阅后即焚消息", snap));
    }

    /** Opens the snap-chat photo in the given row, holds it, and returns the viewer once it has burned. */
    private static WatchSnapChatActivity holdSnap(ChatMessageActivity chat, int row, long burnsAfterMillis) {
        // Scrolling and waiting until the row has a view holder, since the image view can only be
        // tapped once it is bound.
        chat.rvMessage.scrollToPosition(row);
        waitFor(() -> chat.rvMessage.findViewHolderForAdapterPosition(row) != null);
        tap(chat.rvMessage.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.image_view));
        WatchSnapChatActivity viewer = next(WatchSnapChatActivity.class);
        waitFor(() -> screenText(viewer).contains("按住屏幕查看照片，松开后照片将被焚毁"));
        viewer.findViewById(R.id.photo_view).performLongClick();
        // Time is moved only on the main looper. The photo must still show 500 ms before
        // burnsAfterMillis and be burned 500 ms after it: for 2000, not at 1500 ms but at 2500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(burnsAfterMillis - 500));
        assertFalse(screenText(viewer).contains("照片已焚毁"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(screenText(viewer).contains("照片已焚毁"));
        return viewer;
    }

    /**
     * Anyone in the chat sends a snap-chat photo from the more panel; a man without VIP sees a
     * received one for 2 s and is then offered VIP, a VIP sees it for 6 s.
     */
    @Test
    public void burnAfterReadingPhoto() throws Exception {
        String her = otherEnd("13050000121", 1);
        signUp("13050000122", 0);
        receiveSnap(her, photo("snap1.png"));
        ChatMessageActivity chat = openChat("阅后即焚消息");

        tap(chat.findViewById(R.id.iv_more));
        waitFor(() -> ((ViewGroup) chat.findViewById(R.id.viewPager)).getChildCount() > 0);
        GridView actions = (GridView) ((ViewGroup) chat.findViewById(R.id.viewPager)).getChildAt(0);
        actions.performItemClick(null, 3, 3);
        shadowOf(chat).receiveResult(startedForResult(chat).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo("mine.png"))));
        ChatMessageAdapter adapter = (ChatMessageAdapter) chat.rvMessage.getAdapter();
        waitFor(() -> adapter.getItemCount() == 2);
        assertTrue(adapter.messages.get(1).getAttachment() instanceof SnapChatAttachment);

        // Row 0 is her first snap; row 1 is the snap just sent.
        WatchSnapChatActivity viewer = holdSnap(chat, 0, 2000);
        String screen = screenText(viewer);
        assertTrue(screen, screen.contains("会员可查看阅后即焚照片") && screen.contains("升级会员"));

        // The paid VIP order and a fresh login give the account VIP. Her next snap, row 2, must
        // then stay visible for 6 s with no upgrade offer.
        paidOrder(1, "vip1", 0, 68);
        await(ApiClient.getInstance().loginByMobile("13050000122", "abc123"));
        receiveSnap(her, photo("snap2.png"));
        waitFor(() -> adapter.getItemCount() == 3);
        assertFalse(screenText(holdSnap(chat, 2, 6000)).contains("升级会员"));
    }

    private static void touch(View view, int action, float rawY) {
        // Down time and event time are 0, x is 1 and y is rawY. The test uses only y to mark
        // whether the finger is over the button or above it.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 1, rawY, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Hold to talk: releasing above the button drops the recording; holding past 120 s sends 120 s. */
    @Test
    public void voiceRecordingLimits() {
        String her = otherEnd("13050000131", 1);
        signUp("13050000132", 0);
        MsgServiceImpl.receive(her, MessageBuilder.createTextMessage(her, SessionTypeEnum.P2P, "说句话"));
        ChatMessageActivity chat = openChat("说句话");
        ChatMessageAdapter adapter = (ChatMessageAdapter) chat.rvMessage.getAdapter();
        waitFor(() -> adapter.getItemCount() == 1);

        tap(chat.findViewById(R.id.iv_text_or_audio));
        View talk = chat.findViewById(R.id.tv_audio);
        touch(talk, MotionEvent.ACTION_DOWN, 1);
        assertTrue(screenText(chat).contains("正在录音…"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Releasing at y -100, above the button, drops the 5 s recording, so the adapter still
        // holds only her message.
        touch(talk, MotionEvent.ACTION_UP, -100);
        waitFor(() -> true);
        assertEquals(1, adapter.getItemCount());

        touch(talk, MotionEvent.ACTION_DOWN, 1);
        // At 119 s nothing has been sent yet. Two more seconds pass the 120 s limit, the recording
        // stops by itself and a 120" voice message is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(119));
        assertEquals(1, adapter.getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> adapter.getItemCount() == 2);
        assertFalse(screenText(chat).contains("正在录音…"));
        waitFor(() -> screenText(chat).contains("120\""));
        // The finger is lifted only after the automatic send; this must not add a second message.
        touch(talk, MotionEvent.ACTION_UP, 1);
    }

    /** Older messages page in at the top; a message that failed to send is sent again from its mark. */
    @Test
    public void historyPagesAndResend() {
        String her = otherEnd("13050000141", 1);
        signUp("13050000142", 0);
        for (int i = 1; i <= 25; i++) {
            MsgServiceImpl.receive(her, MessageBuilder.createTextMessage(her, SessionTypeEnum.P2P, "消息" + i));
        }
        ChatMessageActivity chat = openChat("消息25");
        ChatMessageAdapter adapter = (ChatMessageAdapter) chat.rvMessage.getAdapter();
        // 20 of the 25 messages load first. Scrolling to the top pages in the other 5, with 消息1 at
        // index 0.
        waitFor(() -> adapter.getItemCount() == 20);
        chat.rvMessage.scrollToPosition(0);
        waitFor(() -> adapter.getItemCount() == 25);
        assertEquals("消息1", adapter.messages.get(0).getContent());

        AuthService auth = NIMClient.getService(AuthService.class);
        // Logging out of IM makes the next send fail. Its row is index 25, after the 25 received
        // messages at 0–24.
        auth.logout();
        ((EditText) chat.findViewById(R.id.et_content)).setText("重发我");
        tap(chat.findViewById(R.id.btn_send));
        chat.rvMessage.scrollToPosition(adapter.getItemCount() - 1);
        waitFor(() -> chat.rvMessage.findViewHolderForAdapterPosition(25) != null
                && chat.rvMessage.findViewHolderForAdapterPosition(25).itemView.findViewById(R.id.iv_failed).isShown());
        // After logging back in with the stored login info, tapping the failure mark sends the
        // message again, and its status becomes 未读.
        auth.login(NimManager.getLoginInfo());
        tap(chat.rvMessage.findViewHolderForAdapterPosition(25).itemView.findViewById(R.id.iv_failed));
        waitFor(() -> screenText(chat).contains("未读\n重发我"));
    }
}
