/*
 * Tests the mic settings screen opened from the sing tab: the intro text, the held record button,
 * the price boxes and the confirm dialog, then closing the mic again from the tab. The Microphone
 * shadow is installed for the whole class through @Config. When the recorder starts, it writes
 * bytes to its output file, so the screen has a non-empty recording to check and upload. record
 * presses the record button with touch events at its centre and advances the main looper clock
 * between down and up, so the recorded length is the number of seconds idled.
 */
package com.quavolor.forest.activity;

import android.media.MediaRecorder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.MicDetail;
import com.quavolor.forest.fragment.SingFragmentTest;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Open my mic with a recorded intro and a price, then close it again. */
@Config(shadows = MicSettingActivityTest.Microphone.class)
public class MicSettingActivityTest extends BackendRun {

    /** The microphone Robolectric lacks: a started recorder writes sound data to its file. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * The normal shadow start runs first, then a fixed seven-byte array is written to the path
         * the recorder was given. An IO failure becomes an AssertionError, so the test stops
         * instead of going on without a file.
         */
        @Override
        @Implementation
        protected void start() {
            super.start();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x01, 0x7F, (byte) 0xFC});
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void openMicWithRecordedIntroThenCloseIt() {
        signUp("13040000041", 1);
        MainActivity main = SingFragmentTest.openMicTab();
        MicSettingActivity setting = openMicSetting(main);
        // The intro field is set directly through the activity's field, not found by id.
        setting.etMicIntroduction.setText("陪你聊聊天");
        // Four seconds is above the three-second minimum checked in the other test, and comes back
        // from the server as the voice duration "4".
        record(setting, 4);
        EditText price = setting.findViewById(R.id.et_code);
        // Each setText is taken as one digit entered, so after 3 then 0 the two boxes read 3 and 0
        // and the saved price is "30".
        price.setText("3");
        price.setText("0");
        StringBuilder boxes = new StringBuilder();
        // collectText gathers the texts under the price view, one per line, giving "3\n0\n" for
        // the two boxes.
        collectText(setting.findViewById(R.id.pc_price), boxes);
        assertEquals("3\n0\n", boxes.toString());
        tap(setting.findViewById(R.id.tv_mic_sure));
        // The result dialog comes after the server call, so the wait requires a dialog that exists
        // and is showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        String opened = dialogText(ShadowDialog.getLatestDialog());
        // Both checks are needed: the dialog must say the mic is open and must not say it is
        // closed.
        assertTrue(opened, opened.contains("连麦已开启") && !opened.contains("连麦已关闭"));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertTrue(setting.isFinishing());
        // Confirming finishes the setting screen with result code 1.
        assertEquals(1, shadowOf(setting).getResultCode());

        MicDetail mine = await(ApiClient.getInstance().getMicHistory());
        assertEquals("陪你聊聊天", mine.getMicIntroduction());
        assertEquals("30", mine.getMicPrice());
        assertEquals("4", mine.getVoiceDuration());
        // The uploaded voice file must exist on the test backend under the path the server saved.
        assertNotNull(backend.objectForTests(mine.getVoicePath()));

        // Back on the tab, which reloads; the button now closes the mic.
        shadowOf(main).receiveResult(setting.getIntent(), 1, null);
        ImageView micButton = main.findViewById(R.id.iv_sing_mai);
        // The button's image shows the state: btn_woyaoguanmai once the mic is open,
        // btn_woyaokaimai once it is closed again.
        waitFor(() -> shadowOf(micButton.getDrawable()).getCreatedFromResId() == R.mipmap.btn_woyaoguanmai);
        tap(micButton);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        waitFor(() -> shadowOf(micButton.getDrawable()).getCreatedFromResId() == R.mipmap.btn_woyaokaimai);
        // The server's list query returns micStatus 1 for this user after the close.
        assertEquals(1, await(ApiClient.getInstance().getMicList(1, -1, 1)).getMicStatus());
    }

    @Test
    public void micFormNeedsIntroAndThreeSecondsOfVoice() {
        signUp("13040000042", 0);
        MicSettingActivity setting = openMicSetting(SingFragmentTest.openMicTab());
        View sure = setting.findViewById(R.id.tv_mic_sure);
        tap(sure);
        // The intro is checked before the recording, so an empty form reports it first.
        assertEquals("请输入连麦介绍", ShadowToast.getTextOfLatestToast());

        setting.etMicIntroduction.setText("陪你聊聊天");
        tap(sure);
        assertEquals("请先录制语音", ShadowToast.getTextOfLatestToast());

        // A two-second hold is rejected at once with a toast and keeps no recording, so confirming
        // still asks for one.
        record(setting, 2);
        assertEquals("录音时间不能少于3秒", ShadowToast.getTextOfLatestToast());
        tap(sure);
        assertEquals("请先录制语音", ShadowToast.getTextOfLatestToast());

        // A press that the scrolling form takes over ends in a cancel, which leaves the switch as it was.
        int hidden = setting.svMicHide.getState();
        setting.svMicHide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        setting.svMicHide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // The idle runs anything posted by the touch handling before the state is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(hidden, setting.svMicHide.getState());
    }

    private static MicSettingActivity openMicSetting(MainActivity main) {
        ImageView micButton = main.findViewById(R.id.iv_sing_mai);
        // Waiting for the open-mic image means the tab has finished loading its state, so the tap
        // opens the settings screen.
        waitFor(() -> shadowOf(micButton.getDrawable()).getCreatedFromResId() == R.mipmap.btn_woyaokaimai);
        tap(micButton);
        return next(MicSettingActivity.class);
    }

    /** Holds the record button for the given seconds and lets go over it. */
    private static void record(MicSettingActivity setting, int seconds) {
        View button = setting.findViewById(R.id.ll_mic_recorde);
        int[] at = new int[2];
        button.getLocationOnScreen(at);
        // The centre in screen coordinates; the up event at the same point counts as letting go
        // over the button.
        float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // The held time is simulated by idling the main looper for the given seconds between down
        // and up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
