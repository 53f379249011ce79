package com.quavolor.forest.callmic;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.MainActivity;
import com.quavolor.forest.activity.SplashActivity;
import com.quavolor.forest.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import api.ApiClient;
import app.db.DatabaseManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A host with an open mic answers a call that comes in while the app runs. */
public class ResponseMicActivityTest extends BackendRun {

    @Test
    public void answerIncomingCallAndSeeTheIncome() {
        ApiClient api = ApiClient.getInstance();
        signUp("13040000021", 1);
        await(api.publishMic("来聊", 10, 0, "audio/a/bc/v.aac", 5));
        // The caller's phone: coins, then the call reported to the server as its app does.
        UserInfo caller = signUp("13040000022", 0);
        String callerAccid = DatabaseManager.getInstance().getYunInfo(caller.getUid()).getAccid();
        paidOrder(2, "coin60", 0, 6);
        int mid = await(api.getMicList(1, 1, 1)).getList().get(0).getMicDetail().getMid();
        await(api.connectMic(mid, "1", 10));

        // The host's phone, with the app open.
        await(api.loginByMobile("13040000021", "abc123"));
        Robolectric.buildActivity(SplashActivity.class).setup();
        next(MainActivity.class);
        AVChatManager.getInstance().peerCall(callerAccid, AVChatType.AUDIO);
        // The app opens the answer screen 200 ms after the call comes in; the host's clock runs on
        // until it has.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        ResponseMicActivity answer = next(ResponseMicActivity.class);
        // Robolectric never reports the window as shown, which the call timer waits for.
        answer.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        waitFor(() -> screenText(answer).contains("用户0022"));

        tap(answer.findViewById(R.id.iv_requestmic_answer));
        waitFor(() -> screenText(answer).contains("连麦中"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(screenText(answer), screenText(answer).contains("本次连麦收入20森林币"));
        tap(answer.findViewById(R.id.iv_requestmic_hangup));
        assertEquals("20", ((TextView) answer.findViewById(R.id.tv_requestmic_result)).getText().toString());
        assertTrue(screenText(answer).contains("通话时长"));
        tap(answer.findViewById(R.id.tv_requestmic_close));
        assertTrue(answer.isFinishing());
        assertEquals(0, AVChatManager.getInstance().getCurrentChatId());
    }
}
