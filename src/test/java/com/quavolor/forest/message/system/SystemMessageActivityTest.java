/*
 * Exercises the system-message inbox screen end to end against the in-memory backend. Each test
 * first creates accounts and events through the API client, and the third delivers an IM notice
 * locally. It then goes through openInbox, which signs in as the receiving user, starts the main
 * screen, taps the Messages tab and clicks the given row. Finally it acts on the inbox and checks
 * both the screen and what the backend recorded.
 */
package com.quavolor.forest.message.system;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgServiceImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.MainActivity;
import com.quavolor.forest.activity.PersonalDetailsActivity;
import com.quavolor.forest.activity.WalletActivity;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.message.chat.attachment.SystemMessageAttachment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system-message inboxes of the Messages tab. */
public class SystemMessageActivityTest extends BackendRun {

    private static final ApiClient api = ApiClient.getInstance();

    /** Signs in again as the user, starts as the launcher does, and opens the inbox in the given row of the Messages tab. */
    private static SystemMessageActivity openInbox(String mobile, int row, String text) {
        await(api.loginByMobile(mobile, "abc123"));
        await(api.getGlobalIndex());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.tab_message));
        ListView list = main.findViewById(R.id.lv_message);
        // The list may still be empty just after the tab is tapped, and clicking a row at or
        // beyond getCount would not open the inbox.
        waitFor(() -> list.getCount() > row);
        shadowOf(list).performItemClick(row);
        SystemMessageActivity inbox = next(SystemMessageActivity.class);
        // Waiting for the expected text makes sure the message has loaded before a test taps its
        // buttons or rows.
        waitFor(() -> screenText(inbox).contains(text));
        return inbox;
    }

    /** She allows his request to view her profile; he is told, and her row links to his profile. */
    @Test
    public void allowViewRequest() {
        UserInfo her = signUp("13050000011", 1);
        // Privacy status 3 is the only level at which the backend accepts a request to view the
        // profile; any other level is refused.
        await(api.setPrivacy(3, -1, -1, -1, -1));
        signUp("13050000012", 0);
        // The backend stores this as a type 102 message with action 10201 in her inbox and marks
        // the request as pending.
        await(api.applyDetailPhoto((int) her.getUid(), "userDetaiApply/a.png"));

        SystemMessageActivity inbox = openInbox("13050000011", 0, "用户0012申请查看你的资料");
        // Agreeing changes the message's action to 10202, adds him to the approved viewers and
        // sends him a type 102 reply.
        tap(inbox.findViewById(R.id.tv_positive));
        waitFor(() -> screenText(inbox).contains("已同意对方查看你的资料"));
        tap(((RecyclerView) inbox.findViewById(R.id.rv_message)).getChildAt(0));
        next(PersonalDetailsActivity.class);

        await(api.loginByMobile("13050000012", "abc123"));
        // The reply list is read as him, because message lists belong to the signed-in account;
        // the newest message comes first.
        assertEquals("用户0011同意了你的查看申请", await(api.getMsgList(102, 1)).get(0).getTitle());
    }

    /** He rates her after paying for her contact; she appeals the rating with a photo. */
    @Test
    public void appealRatingWithPhotos() throws Exception {
        UserInfo her = signUp("13050000021", 1);
        signUp("13050000022", 0);
        // A paid order of type 5 (contact) for 20 unlocks her contact and marks the two as having
        // met, which rating requires.
        paidOrder(5, null, (int) her.getUid(), 20);
        // Each key of the content object adds one to that item's count on her profile.
        await(ApiClient.appraiseUser(her.getUid(), "{\"热情\":1}"));

        SystemMessageActivity inbox = openInbox("13050000021", 1, "用户0022对你进行了评价");
        tap(inbox.findViewById(R.id.tv_positive));
        // Confirming the dialog starts a picker for result; the appeal is only sent once a photo
        // comes back.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "appeal.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries a real PNG file written to the app cache, so the upload has content
        // to send.
        shadowOf(inbox).receiveResult(startedForResult(inbox).intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> screenText(inbox).contains("已申诉"));
        // Action 10503 shows the backend recorded the appeal on her type 105 rating message.
        assertEquals(10503, await(api.getMsgList(105, 1)).get(0).getActionType());
    }

    /** A notice a system account sends through IM is kept in local history; its link opens the wallet. */
    @Test
    public void systemAccountNoticeLinksToWallet() throws Exception {
        signUp("13050000031", 0);
        SystemMessageAttachment notice = new SystemMessageAttachment(101);
        notice.fromJson(new JSONObject().put("msgId", 7).put("actionType", 10104).put("title", "你有一笔收入到账").put("time", 1));
        // The notice reaches the local IM history directly from the account sysmsg101, without any
        // call to the backend.
        MsgServiceImpl.receive("sysmsg101", MessageBuilder.createCustomMessage("sysmsg101", SessionTypeEnum.P2P, "", notice));

        SystemMessageActivity inbox = openInbox("13050000031", 2, "你有一笔收入到账");
        assertTrue(screenText(inbox).contains("查看钱包"));
        // A notice offers no agree button, only its link.
        assertFalse(screenText(inbox).contains("同意"));
        tap(((RecyclerView) inbox.findViewById(R.id.rv_message)).getChildAt(0));
        next(WalletActivity.class);
    }
}
