/*
 * Lets the user write an introduction, record a voice clip by pressing and holding, set a price
 * and a privacy switch, and then publish these as mic settings. On start it loads earlier settings
 * from the server and fills the form, marking the voice as coming from history. A touch handler on
 * the record button drives the AudioRecorder, whose callbacks update the voice fields and views,
 * and a timer ends long recordings. On confirm, a history voice is published with its stored path,
 * while a new recording is first uploaded and then published from the upload callback; both routes
 * end in the same success dialog.
 */
package com.quavolor.forest.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.netease.nimlib.sdk.media.record.AudioRecorder;
import com.netease.nimlib.sdk.media.record.IAudioRecordCallback;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.MicDetail;
import com.quavolor.forest.bean.UploadFileType;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.SafeClickListener;
import com.quavolor.forest.widget.OpenSuccessDialog;
import com.quavolor.forest.widget.PhoneCode;
import com.quavolor.forest.widget.SwitchView;
import com.quavolor.forest.widget.VoicePlayViewThree;

import api.ApiClient;
import api.OssUploader;
import api.UploadCallback;

import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 开启麦位
 */
public class MicSettingActivity extends BaseActivity implements IAudioRecordCallback {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.et_mic_introduction)
    EditText etMicIntroduction;
    @BindView(R.id.iv_mic_recorde)
    ImageView ivMicRecorde;
    @BindView(R.id.tv_mic_recorde)
    TextView tvMicRecorde;
    @BindView(R.id.ll_mic_recorde)
    LinearLayout llMicRecorde;
    @BindView(R.id.vpv_mic_voice)
    VoicePlayViewThree vpvMicVoice;
    @BindView(R.id.ll_mic_voice)
    LinearLayout llMicVoice;
    @BindView(R.id.sv_mic_hide)
    SwitchView svMicHide;
    @BindView(R.id.tv_mic_sure)
    TextView tvMicSure;
    @BindView(R.id.tv_mic_agreement)
    TextView tvMicAgreement;
    @BindView(R.id.rl_hide)
    RelativeLayout rlHide;
    @BindView(R.id.iv_mic_recording)
    ImageView ivMicRecording;
    @BindView(R.id.tv_mic_recording)
    TextView tvMicRecording;
    @BindView(R.id.rl_mic_recording)
    RelativeLayout rlMicRecording;
    @BindView(R.id.pc_price)
    PhoneCode pcPrice;
    @BindView(R.id.iv_mic_voice)
    ImageView ivMicVoice;

    /**
     * True while the finger is outside the record button during a recording; each move is compared
     * against it so the recording visuals change only when the finger crosses the button edge.
     */
    private boolean cancelled = false;
    /**
     * Set while a finger is down on the record button; it makes the click listener ignore taps,
     * and onRecordStart checks it so a recorder that starts after release leaves the views alone.
     */
    boolean pressingRecord = false;
    /**
     * Set when the recorder reports it has started and cleared by stopRecording; move events
     * change the cancel visuals only while it is true.
     */
    private boolean started = false;
    /**
     * A fresh Timer and task are made on each press, because stopRecording cancels both and a
     * cancelled Timer cannot schedule again.
     */
    private Timer recordTimer;
    private TimerTask recordTimeoutTask;
    protected AudioRecorder audioRecorder;

    /**
     * Length of the current voice clip in whole seconds; refreshVoiceViews shows the player only
     * when it is at least 3.
     */
    private int voiceDuration = 0;
    /**
     * Holds either the server-side path from the history, to which the host is prefixed for
     * playback, or the local file path of a fresh recording.
     */
    private String voicePath = "";
    /**
     * True when the voice came from the loaded history, so confirm publishes voicePath directly
     * instead of uploading it; a successful new recording clears it.
     */
    private boolean voiceFromHistory;
    private OpenSuccessDialog successDialog;

    /**
     * Views are bound before BaseActivity's onCreate runs; the history request is kept in
     * disposables with the activity's other subscriptions, and its result fills the form through
     * HistoryLoadConsumer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_micsetting);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        ivImage.setImageResource(R.mipmap.arrow_left);
        txtTitle.setText(R.string.open_mic);

        // Shows 0 seconds until the history or a recording supplies a length.
        vpvMicVoice.setTime(voiceDuration);
        llMicRecorde.setOnTouchListener((v, event) -> onRecordTouch(v, event));
        ivImage.setOnClickListener(clickListener);
        tvMicAgreement.setOnClickListener(clickListener);
        tvMicSure.setOnClickListener(clickListener);

        Disposable disposable = ApiClient.getInstance().getMicHistory().subscribe(new HistoryLoadConsumer(this), new ForestErrorCallback() {
            @Override
            public void onError(ForestException e) {
                ToastUtils.showToast(App.getInstance(), e.getMessage());
            }
        });
        disposables.add(disposable);

    }

    /**
     * Fills the form from the loaded settings; it holds the activity weakly, so a response
     * arriving after the activity is gone does nothing.
     */
    static final class HistoryLoadConsumer implements Consumer {
        private WeakReference<MicSettingActivity> mReference;

        HistoryLoadConsumer(MicSettingActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            MicDetail micHistoryBean = (MicDetail) o;
            if (mReference == null || mReference.get() == null) return;
            MicSettingActivity activity = mReference.get();

            // When the bean reports itself empty, the form keeps its defaults.
            if (!micHistoryBean.isBeanNull()) {
                activity.etMicIntroduction.setText(micHistoryBean.getMicIntroduction());
                activity.svMicHide.setState(micHistoryBean.getPrivacyType() == 1);
                // The duration arrives as a string, and a non-numeric value makes parseInt throw.
                // A positive value such as "12" sets voiceDuration to 12, keeps the stored path
                // and shows the player with host plus path as its source.
                if (Integer.parseInt(micHistoryBean.getVoiceDuration()) > 0) {
                    activity.tvMicRecorde.setText(R.string.press_and_hold_to_rerecord);
                    activity.ivMicRecorde.setVisibility(View.VISIBLE);
                    activity.voiceFromHistory = true;
                    activity.voiceDuration = Integer.parseInt(micHistoryBean.getVoiceDuration());
                    activity.voicePath = micHistoryBean.getVoicePath();
                    activity.vpvMicVoice.setTime(activity.voiceDuration);
                    activity.vpvMicVoice.setVoiceSource(App.getInstance(),
                            micHistoryBean.getHost() + activity.voicePath);
                    activity.ivMicVoice.setVisibility(View.GONE);
                    activity.vpvMicVoice.setVisibility(View.VISIBLE);
                } else {
                    activity.ivMicVoice.setVisibility(View.VISIBLE);
                    activity.vpvMicVoice.setVisibility(View.GONE);
                }
                activity.pcPrice.appendDigits(micHistoryBean.getMicPrice());
            }
        }
    }

    /**
     * Taps are ignored while a finger is held on the record button. Confirm checks the trimmed
     * introduction first, then that a voice with a positive length and a path exists, and only
     * then reads the price and privacy switch.
     */
    private SafeClickListener clickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            if (pressingRecord) return;
            switch (v.getId()) {
                case R.id.iv_image:
                    finish();
                    break;
                case R.id.tv_mic_agreement:
                    Intent micProtocalIntent = new Intent(MicSettingActivity.this,
                            UserAgreementActivity.class);
                    micProtocalIntent.putExtra("protocol", PrefsStore.getString("urlMic",
                            ApiClient.baseUrl + "/mic.html"));
                    micProtocalIntent.putExtra("title",
                            getResources().getString(R.string.city_forest_agreement));
                    startActivity(micProtocalIntent);
                    break;
                case R.id.tv_mic_sure:
                    String micIntroduction = etMicIntroduction.getText().toString().trim();
                    if (TextUtils.isEmpty(micIntroduction)) {
                        ToastUtils.showToastRes(App.getInstance(), R.string.input_introduction);
                    } else if (voiceDuration <= 0 || TextUtils.isEmpty(voicePath)) {
                        ToastUtils.showToastRes(App.getInstance(), R.string.please_record);
                    } else {
                        int micPrice = pcPrice.getPrice();
                        int privacyType = 0;
                        // A switch state of 4 is sent as privacy type 1; any other state is sent
                        // as 0.
                        if (svMicHide.getState() == 4) {
                            privacyType = 1;
                        }
                        // A history voice already sits on the server, so it is published at once;
                        // a new recording goes through OssUploader first and is published from
                        // VoiceUploadCallback with the uploaded path.
                        if (voiceFromHistory) {
                            Disposable disposable = ApiClient.getInstance().publishMic(
                                    micIntroduction, micPrice, privacyType, voicePath, voiceDuration)
                                    .subscribe(new OpenSuccessConsumer(MicSettingActivity.this),
                                            new ForestErrorCallback() {
                                                @Override
                                                public void onError(ForestException e) {
                                                    ToastUtils.showToast(App.getInstance(), e.getMessage());
                                                }
                                            });
                            disposables.add(disposable);
                        } else {

                            OssUploader.getInstance(
                                    new VoiceUploadCallback(MicSettingActivity.this,
                                            micIntroduction, micPrice, privacyType, voiceDuration))
                                    .upload(UploadFileType.AUDIO, voicePath);

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the success dialog after publishing. The dialog is built once and kept in
     * successDialog, and it is shown only if not already showing, so a second success does not
     * stack dialogs. Confirming it sets result code 1 and finishes the activity.
     */
    static final class OpenSuccessConsumer implements Consumer {
        private WeakReference<MicSettingActivity> mReference;

        OpenSuccessConsumer(MicSettingActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            if (mReference == null || mReference.get() == null) return;

            final MicSettingActivity activity = mReference.get();
            if (activity.successDialog == null) {
                activity.successDialog = new OpenSuccessDialog(activity);
                activity.successDialog.setTipText(
                        activity.getResources().getString(R.string.close_mic_success_tip));
                activity.successDialog.setTitleText(
                        activity.getResources().getString(R.string.open_mic_success));
                activity.successDialog.listener = new OpenSuccessDialog.ConfirmOnlyListener() {
                    @Override
                    public void confirm() {
                        activity.setResult(1);
                        activity.finish();
                    }
                };
            }
            if (!activity.successDialog.isShowing()) {
                activity.successDialog.show();
            }
        }
    }

    @Override
    public void onRecordReady() {

    }

    /**
     * started is set before the pressingRecord check, so if the finger has already been lifted the
     * recording views are not switched on. Otherwise the overlay shows in its normal,
     * non-cancelling look and the player is hidden while recording.
     */
    @Override
    public void onRecordStart(File audioFile, RecordType recordType) {
        started = true;
        if (!pressingRecord) return;
        ivMicRecorde.setVisibility(View.GONE);
        tvMicRecorde.setText(R.string.go_of_fingers_and_end_the_conversation);
        updateRecordingState(false);
        rlMicRecording.setVisibility(View.VISIBLE);
        ivMicVoice.setVisibility(View.VISIBLE);
        vpvMicVoice.setVisibility(View.GONE);
    }

    /**
     * Clips under 3000 ms are discarded with a toast and the earlier voice fields stay. Longer
     * ones replace the voice: for example 4500 ms gives voiceDuration 4, and voiceFromHistory is
     * cleared so confirm uploads the file.
     */
    @Override
    public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
        if (audioLength < 3000) {
            stopRecording(true);
            ToastUtils.showToastRes(App.getInstance(), R.string.can_not_less_than_three);
        } else {
            voiceFromHistory = false;
            voicePath = audioFile.getPath();
            voiceDuration = (int) audioLength / 1000;
            vpvMicVoice.setVoiceSource(App.getInstance(), voicePath);
            vpvMicVoice.setTime(voiceDuration);
        }
        refreshVoiceViews();
    }

    @Override
    public void onRecordFail() {
    }

    @Override
    public void onRecordCancel() {
    }

    @Override
    public void onRecordReachedMaxTime(int max) {
        // Only the views are refreshed here; the stored voice fields are not changed.
        refreshVoiceViews();
    }

    // Publishes the mic settings once the recorded voice has been uploaded
    final class VoiceUploadCallback implements UploadCallback {
        private WeakReference<MicSettingActivity> mReference;
        private String micIntroduction;
        private int micPrice, privacyType, recordDuration;

        /**
         * Captures the form values at the moment of confirm, so edits made while the upload runs
         * are not published.
         */
        VoiceUploadCallback(MicSettingActivity activity, String micIntroduction, int micPrice,
                            int privacyType, int recordDuration) {
            mReference = new WeakReference<>(activity);
            this.micIntroduction = micIntroduction;
            this.micPrice = micPrice;
            this.privacyType = privacyType;
            this.recordDuration = recordDuration;
        }

        @Override
        public void onProgress(int percent) {
        }

        /**
         * Uses the first uploaded path; an empty list shows a toast and publishes nothing. The
         * publish subscription is added to the activity's disposables.
         */
        @Override
        public void onComplete(List<String> sourceList, List<String> paths, int returnStatus) {
            if (mReference == null || mReference.get() == null) return;

            MicSettingActivity activity = mReference.get();
            if (paths.isEmpty()) {
                ToastUtils.showToast(App.getInstance(), "录音错误，请重新录制");
                return;
            }
            String voicePath = paths.get(0);
            Disposable disposable = ApiClient.getInstance()
                    .publishMic(micIntroduction, micPrice, privacyType, voicePath, recordDuration)
                    .subscribe(new OpenSuccessConsumer(activity), new ForestErrorCallback() {
                        @Override
                        public void onError(ForestException e) {
                            ToastUtils.showToast(App.getInstance(), e.getMessage());
                        }
                    });
            activity.disposables.add(disposable);
        }
    }

    /**
     * Ends a recording, keeping it when cancel is false and discarding it when true. It clears the
     * keep-screen-on flag set on press, resets the button label and overlay, and cancels the
     * timeout so it cannot fire after a manual stop.
     */
    final void stopRecording(boolean cancel) {
        started = false;
        getWindow().setFlags(0, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (this.audioRecorder != null) {
            this.audioRecorder.completeRecord(cancel);
        }

        tvMicRecorde.setText(R.string.press_and_hold_to_rerecord);
        ivMicRecorde.setVisibility(View.VISIBLE);
        refreshVoiceViews();
        if (recordTimeoutTask != null) recordTimeoutTask.cancel();
        if (recordTimer != null) recordTimer.cancel();
    }

    /**
     * On press it creates the recorder once, keeps the screen on, starts recording and schedules a
     * timeout 61 s later that stops and keeps the clip. Release or cancel stops the recording,
     * discarding it if the finger ended outside the button. Returning false leaves the event to
     * the view's own handling.
     */
    private boolean onRecordTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {  //按下
            pressingRecord = true;
            if (audioRecorder == null) {
                audioRecorder = new AudioRecorder(MicSettingActivity.this, RecordType.AAC, 65, MicSettingActivity.this);
            }

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            audioRecorder.startRecord();

            cancelled = false;
            recordTimer = new Timer();
            recordTimeoutTask = new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pressingRecord = false;
                            stopRecording(false);
                            ToastUtils.showToastCentered(App.getInstance(), "已达到最长录音时间");
                        }
                    });
                }
            };

            recordTimer.schedule(recordTimeoutTask, 61000L);
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_UP) {
            pressingRecord = false;
            boolean isTouchOutRecordButton = isTouchOutside(v, event);
            stopRecording(isTouchOutRecordButton);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            pressingRecord = true;
            boolean outside = isTouchOutside(v, event);
            // Visuals change only after the recorder has started, and only when the finger crosses
            // the button edge rather than on every move.
            if (this.started && this.cancelled != outside) {
                this.cancelled = outside;
                this.updateRecordingState(outside);
            }
        }
        return false;
    }

    /**
     * Compares raw screen coordinates with the view's on-screen rectangle. For a view at (100,
     * 500) sized 200 by 80, the rectangle is (100, 500, 300, 580), so a touch at raw y 450 counts
     * as outside.
     */
    private static boolean isTouchOutside(View v, MotionEvent event) {
        float touchRawX = event.getRawX();
        float touchRawY = event.getRawY();
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        RectF recordingRect = new RectF(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
        return !recordingRect.contains(touchRawX, touchRawY);
    }

    /**
     * True gives the red cancel look and the cancel text; false restores the recording look.
     */
    private void updateRecordingState(boolean cancelling) {
        if (cancelling) {
            tvMicRecording.setText(R.string.cancel_speaking);
            rlMicRecording.setBackgroundResource(R.drawable.dialog_red_bg);
            llMicRecorde.setBackgroundResource(R.mipmap.btn_sksz);
        } else {
            tvMicRecording.setText(R.string.recording_speaking);
            rlMicRecording.setBackgroundResource(R.drawable.dialog_break_bg);
            llMicRecorde.setBackgroundResource(R.mipmap.btn_anniu);
        }
    }

    /**
     * Hides the recording overlay, then shows the player when the voice lasts at least 3 seconds
     * and the placeholder icon otherwise; a duration of 2 keeps the icon.
     */
    private void refreshVoiceViews() {
        rlMicRecording.setVisibility(View.GONE);
        if (voiceDuration >= 3) {
            ivMicVoice.setVisibility(View.GONE);
            vpvMicVoice.setVisibility(View.VISIBLE);
        } else {
            ivMicVoice.setVisibility(View.VISIBLE);
            vpvMicVoice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending timeout so it cannot touch the views after destroy, then releases
        // the recorder.
        if (recordTimeoutTask != null) recordTimeoutTask.cancel();
        if (recordTimer != null) recordTimer.cancel();
        if (audioRecorder != null) {
            audioRecorder.destroyAudioRecorder();
        }
    }
}
