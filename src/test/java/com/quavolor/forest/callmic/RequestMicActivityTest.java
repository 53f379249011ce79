/*
 * Plays a caller's side of a mic call against the test backend and the chat manager: a host
 * publishes a mic, a second user signs up, opens the mic tab and starts a call from the host's
 * row. One test lets a paid call run on a simulated clock until the coins run out, then checks the
 * warnings, the end dialog, the rating and the server's balance and score. The other ends a
 * ringing free call with a phone-state broadcast and checks that the screen closes and the chat
 * and mic status reset. Both wait on the activity's infoLoaded flag before acting on the call.
 */
package com.quavolor.forest.callmic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.MainActivity;
import com.quavolor.forest.bean.SingListBean;
import com.quavolor.forest.fragment.SingFragmentTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A call to a paid host from the mic list: coins, ringing, the coin warnings, the end and the rating. */
public class RequestMicActivityTest extends BackendRun {

    @Test
    public void callPaidHostUntilTheCoinsRunOutAndRate() {
        ApiClient api = ApiClient.getInstance();
        signUp("13040000011", 1);
        // This host's mic is later shown at 60 coins a minute.
        await(api.publishMic("付费连麦", 60, 0, "audio/a/bc/v.aac", 5));
        signUp("13040000012", 0);
        // Gives the caller the coins that the call dialog shows as a balance of 60.
        paidOrder(2, "coin60", 0, 6);

        MainActivity main = SingFragmentTest.openMicTab();
        waitFor(() -> screenText(main).contains("付费连麦"));
        tap(SingFragmentTest.hostRow(main, "用户0011"));
        Dialog callDialog = ShadowDialog.getLatestDialog();
        // The balance in the call dialog loads after it opens, so the confirm waits for it.
        waitFor(() -> ((TextView) callDialog.findViewById(R.id.tv_dialog_balance)).getText().toString().contains("60"));
        tap(callDialog.findViewById(R.id.tv_dialog_sure));

        RequestMicActivity call = next(RequestMicActivity.class);
        // Robolectric never reports the window as shown, which the call timer waits for.
        call.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Call details load asynchronously; the price check below needs them.
        waitFor(() -> call.infoLoaded);
        assertTrue(screenText(call), screenText(call).contains("60森林币/分钟"));
        // The host's acceptance is injected through the chat manager for the current chat, which
        // moves the screen to its in-call state.
        AVChatManager.getInstance().peerAck(AVChatManager.getInstance().getCurrentChatId(), AVChatEventType.CALLEE_ACK_AGREE);
        waitFor(() -> screenText(call).contains(call.getString(R.string.micing)));

        // 60 coins at 60 a minute last 60 s: warnings 10 s and 5 s before, the end a second early.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // showedToast looks through every toast shown so far, so both warnings are found even
        // though the later one replaced the earlier.
        assertTrue(ShadowToast.showedToast("森林币不足，将在10秒后挂断"));
        assertTrue(ShadowToast.showedToast("森林币不足，将在5秒后挂断"));
        // The end dialog is the next one shown after the call dialog; comparing against callDialog
        // keeps the old dialog from passing this check.
        waitFor(() -> ShadowDialog.getLatestDialog() != callDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog end = ShadowDialog.getLatestDialog();
        String result = ((TextView) end.findViewById(R.id.tv_dialog_result)).getText().toString();
        assertTrue(result, result.contains("共使用 60森林币"));
        tap(end.findViewById(R.id.star4));
        tap(end.findViewById(R.id.tv_dialog_sure));
        waitFor(call::isFinishing);

        // 60 coins spent at 60 a minute for one minute leave 0.
        assertEquals(0, await(api.getUserBalance()).getUseSenlinAmount());
        SingListBean host = await(api.getMicList(1, 1, 1)).getList().get(0);
        // The host's one rating is the 4 stars tapped above, so the average reads "4.0".
        assertEquals("4.0", host.getMicDetail().getAvgScore());
    }

    @Test
    public void phoneCallEndsTheRingingCall() {
        ApiClient api = ApiClient.getInstance();
        signUp("13040000013", 1);
        await(api.publishMic("免费连麦", 0, 0, "audio/a/bc/v.aac", 5));
        signUp("13040000014", 0);
        MainActivity main = SingFragmentTest.openMicTab();
        waitFor(() -> screenText(main).contains("免费连麦"));
        tap(SingFragmentTest.hostRow(main, "用户0013"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure));
        // Free mic: the price set when publishing was 0, so no coins are needed before calling.
        RequestMicActivity call = next(RequestMicActivity.class);
        waitFor(() -> call.infoLoaded);

        // The phone rings: the receiver in the manifest ends the voice call and the screen closes.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        waitFor(call::isFinishing);
        // A chat id of 0 means no call is current any more.
        assertEquals(0, AVChatManager.getInstance().getCurrentChatId());
        // The server also reports the host's mic status back at 0.
        assertEquals(0, await(api.getMicList(1, 1, 1)).getList().get(0).getMicDetail().getMicStatus());
    }
}
