/*
 * Runs the incoming audio mic-link call screen. It fetches the caller's profile from the API and
 * lets the user answer or hang up. Once the call is established, a chronometer runs and a
 * per-minute price is multiplied by the started minutes to show the coins earned. The static
 * callIdle flag is cleared by launch and set back by onDestroy, and onCreate finishes at once if
 * it is still set. registerObservers wires call, hang-up, ack, busy and online-status events in
 * onCreate and unwires them in onDestroy. Ending paths reach finishCall or endCall, which show a
 * duration and cost panel when talk time was counted and otherwise finish.
 */
package com.quavolor.forest.callmic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.transfor.ColorFilterTransformation;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.ClientType;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateListener;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.bean.RequsetMicBean;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.ClickDebouncer;
import com.quavolor.forest.widget.WeakCallbackHandler;

import api.ApiClient;
import app.state.UserStore;
import app.util2.DateUtils;
import app.util2.Logger;
import app.util2.StatusBarHelper;
import app.util2.ToastUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * Handler.Callback is implemented so this activity can be handed to uiHandler; handleMessage
 * consumes no message.
 */
public class ResponseMicActivity extends BaseActivity implements Handler.Callback {
    @BindView(R.id.tv_requestmic_close)
    TextView tvRequestmicClose;
    @BindView(R.id.iv_requestmic_bg)
    ImageView ivRequestmicBg;
    @BindView(R.id.iv_requestmic_usericon)
    ImageView ivRequestmicUsericon;
    @BindView(R.id.tv_requestmic_username)
    TextView tvRequestmicUsername;
    @BindView(R.id.tv_requestmic_info)
    TextView tvRequestmicInfo;
    @BindView(R.id.tv_requestmic_income)
    TextView tvRequestmicIncome;
    @BindView(R.id.view_requestmic_income)
    View viewRequestmicIncome;
    @BindView(R.id.tv_requestmic_state)
    TextView tvRequestmicState;
    @BindView(R.id.ct_requestmic_timer)
    Chronometer ctRequestmicTimer;
    @BindView(R.id.iv_requestmic_hangup)
    ImageView ivRequestmicHangup;
    @BindView(R.id.iv_requestmic_answer)
    ImageView ivRequestmicAnswer;
    @BindView(R.id.iv_requestmic_handsfree)
    ImageView ivRequestmicHandsfree;

    @BindView(R.id.ll_requestmic_answer)
    LinearLayout llRequestmicAnswer;
    @BindView(R.id.iv_requestmic_scale)
    ImageView ivRequestmicScale;
    @BindView(R.id.ll_requestmic_hangup)
    LinearLayout llRequestmicHangup;
    @BindView(R.id.ll_requestmic_handsfree)
    LinearLayout llRequestmicHandsfree;

    @BindView(R.id.rl_requestmic_result)
    RelativeLayout rlRequestmicResult;
    @BindView(R.id.tv_requestmic_result)
    TextView tvRequestmicResult;

    /**
     * Holds the chat type's int value from chatData; the UI switch in onCallEstablished and the
     * chatData refresh in onlineAckObserver run only when it equals AVChatType.AUDIO's value.
     */
    private int state;
    private String account;
    /**
     * Static, so it is shared by every instance: false from launch until onDestroy, and an
     * instance created while it is true finishes in onCreate before reading the intent.
     */
    private static boolean callIdle = true;

    private boolean handsFree = false;
    /**
     * Read from the intent extra (launch always puts true) and passed to CallStateNotifier
     * whenever connectedObserver is registered or removed.
     */
    private boolean inCalling = false;
    /**
     * Set true only in the audio branch of onCallEstablished; it gates the income tick, the
     * hang-up rule, the duration in endCall and the timeout.
     */
    private boolean connected = false;
    /**
     * Running estimate refreshed on each chronometer tick; calculateCost falls back to it only
     * while micInfo is still null.
     */
    private int income = 0;
    /**
     * Computed once in endCall from the chronometer base, or 0 when the call never connected.
     */
    private long callDurationSeconds;
    /**
     * Updated on each tick while connected; the hang-up button needs it above 2 before it acts on
     * a connected call.
     */
    private long talkSeconds = 0;

    /**
     * Cleared on the first answer tap, before the accept result arrives, and never set true again
     * here, so later taps only show a toast.
     */
    private boolean answerable = true;

    private AVChatData chatData;
    /**
     * Created in onCreate after the callIdle check, so it stays null for an instance that finished
     * early.
     */
    CallController callController;
    /**
     * Null until MicInfoLoader stores the API result; income stays unchanged until then.
     */
    private RequsetMicBean micInfo;
    /**
     * Always set to INCOMING_AUDIO_CALLING in onCreate, so the answer tap always accepts as
     * AVChatType.AUDIO.
     */
    private CallType incomingCallType;

    /**
     * Used only to post and remove timeoutTask.
     */
    private WeakCallbackHandler uiHandler = new WeakCallbackHandler(this);

    /**
     * callIdle must be cleared before startActivity because onCreate checks it. NEW_TASK allows a
     * non-activity context to start the screen, and SINGLE_TOP reuses an instance already on top.
     */
    public static void launch(Context context, AVChatData config, int source) {
        callIdle = false;
        Intent intent = new Intent();
        intent.setClass(context, ResponseMicActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("KEY_CALL_CONFIG", config);
        intent.putExtra("KEY_IN_CALLING", true);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestFeature has to run before any content is set, so it comes before super.onCreate
        // and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarHelper.getInstance().setTranslucentStatus(getWindow());
        StatusBarHelper.getInstance().setStatusBarColor(getWindow(), Color.TRANSPARENT);
        setContentView(R.layout.activity_responsemic);
        ButterKnife.bind(this);
        // Views are bound before this check, so onDestroy can still stop the chronometer and
        // unregister observers for an instance that returned here.
        if (callIdle) {
            finish();
            return;
        }

        // onDestroy clears launchBlocked on the same AvChatMicController singleton.
        AvChatMicController.InstanceHolder.INSTANCE.cancelLaunchBlockReset();
        // Lets the call screen appear over the lock screen, wake the display and keep it on during
        // the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        inCalling = getIntent().getBooleanExtra("KEY_IN_CALLING", false);
        chatData = (AVChatData) getIntent().getSerializableExtra("KEY_CALL_CONFIG");
        // chatData is dereferenced at once, so the intent must carry KEY_CALL_CONFIG as launch
        // puts it.
        state = chatData.getChatType().getValue();

        callController = new CallController(this, chatData);
        account = chatData.getAccount();
        // Marks the caller as the current P2P chat; onDestroy resets it to
        // MSG_CHATTING_ACCOUNT_NONE.
        NIMClient.getService(MsgService.class).setChattingAccount(account, SessionTypeEnum.P2P);
        incomingCallType = CallType.INCOMING_AUDIO_CALLING;

        // 拉取连麦信息
        Disposable subscribe = ApiClient.getInstance().initiateMic(account).subscribe(new MicInfoLoader(this), new ForestErrorCallback() {
            @Override
            public void onError(ForestException e) {
                // Failures only show a toast; the call screen keeps running with micInfo null, so
                // income and cost stay 0.
                ToastUtils.showToast(App.getInstance(), e.getMessage());
            }
        });
        // The subscription goes into the inherited disposables collection; MicInfoLoader holds the
        // activity only weakly, so a result arriving after the activity is collected is dropped.
        disposables.add(subscribe);

        // If no call is established within 20 seconds, timeoutTask ends it with reason 20;
        // onCallEstablished and onDestroy remove it.
        uiHandler.postDelayed(timeoutTask, 20 * 1000);
        // 注册监听
        registerObservers(true);

        // 申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions permissions = new RxPermissions(this);
            // A denial only shows a toast and the call continues; the single Boolean is true only
            // when all three permissions are granted.
            permissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (!aBoolean) {
                                ToastUtils.showToast(App.getInstance(), "权限不足，请到系统设置开通权限");
                            }
                        }
                    });
        }

        ctRequestmicTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                if (connected) {
                    // Seconds since the base, truncated by integer division; the base is
                    // callStartTime, which uses the same elapsedRealtime clock.
                    long seconds = (SystemClock.elapsedRealtime() - ctRequestmicTimer.getBase()) / 1000;
                    talkSeconds = seconds;
                    // Until micInfo arrives, talkSeconds still advances so the hang-up rule works,
                    // but income is not recomputed.
                    if (micInfo == null) return;
                    // Each started minute counts in full: 0 s gives 0, 60 s gives 1, 61 s gives 2.
                    int count = (int) Math.ceil(((double) seconds) / 60);
                    // An empty price counts as 0; with price "5" and 61 s, income is 2 * 5 = 10. A
                    // non-numeric price makes parseInt throw.
                    income = count * (TextUtils.isEmpty(micInfo.getMicDetail().getMicPrice()) ? 0 : Integer.parseInt(micInfo.getMicDetail().getMicPrice()));
                    tvRequestmicIncome.setText(getResources().getString(R.string.this_mic_you_income) + income +
                            getResources().getString(R.string.forest_coin));
                }
            }
        });
    }

    @OnClick({R.id.iv_requestmic_hangup, R.id.iv_requestmic_answer, R.id.iv_requestmic_handsfree, R.id.iv_requestmic_scale, R.id.tv_requestmic_close})
    public void onViewClicked(View view) {
        // Repeated fast taps on the same view are dropped before the switch.
        if (ClickDebouncer.isFastClick(view.getId())) return;

        switch (view.getId()) {
            case R.id.iv_requestmic_hangup:
                // 挂断
                if (connected) {
                    // While connected, the hang-up tap is ignored until more than 2 seconds have
                    // been ticked; before connection it always hangs up.
                    if (talkSeconds > 2) {
                        finishCall(2);
                    }
                } else {
                    finishCall(2);
                }
                break;
            case R.id.iv_requestmic_answer:
                // 接听
                if (answerable) {
                    if (incomingCallType == CallType.INCOMING_AUDIO_CALLING) {
                        // Success only logs; the screen changes when onCallEstablished fires,
                        // while failure ends the call through finishCall with reason 20.
                        callController.acceptCall(AVChatType.AUDIO, new CallResultCallback() {
                            @Override
                            public void onSuccess(Object param) {
                                Logger.e("接听成功");
                            }

                            @Override
                            public void onFailure() {
                                finishCall(20);
                                Logger.e("接听失败");
                            }
                        });
                    }
                    // Cleared whether or not the call type matched, so the answer button works
                    // once per screen.
                    answerable = false;
                } else {
                    ToastUtils.showToastCentered(App.getInstance(), "正在接听中，请稍候");
                }
                break;
            case R.id.iv_requestmic_handsfree:
                // 免提
                handsFree = !handsFree;
                // The icon follows the local flag. toggleSpeaker takes no argument and reads
                // nothing from this screen.
                if (handsFree) {
                    ivRequestmicHandsfree.setImageResource(R.mipmap.btn_mianti_pre);
                } else {
                    ivRequestmicHandsfree.setImageResource(R.mipmap.btn_mianti_nor);
                }
                CallController.toggleSpeaker();
                break;
            case R.id.iv_requestmic_scale:
                // The scale button is bound but does nothing.
                break;
            case R.id.tv_requestmic_close:
                // The close button becomes visible in showCallResult; it is the way off the result
                // panel since back is disabled.
                finish();
                break;
        }
    }


    /**
     * One method handles both registering and unregistering so onCreate and onDestroy always touch
     * the same observer set.
     */
    private void registerObservers(boolean register) {
        AVChatManager.getInstance().observeAVChatState(avChatStateObserver, register);
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, register);
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, register);
        // connectedObserver ends the call on any event from this notifier; onCallEstablished
        // removes it once the call is up.
        CallStateNotifier.InstanceHolder.INSTANCE.observe(connectedObserver, register, inCalling);
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, register);
        // busy状态
        SystemEventNotifier.InstanceHolder.INSTANCE.observe(busyObserver, register);
        // 监听掉线
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
    }

    /**
     * Hangs up through the controller first, then endCall decides between the result panel and
     * finishing.
     */
    final void finishCall(int hangUpReason) {
        callController.hangUp(hangUpReason);
        endCall();
    }

    private AVChatStateListener avChatStateObserver = new AVChatStateListener() {

        @Override
        public void onUserJoined(String account) {
        }

        @Override
        public void onUserLeave(String account, int event) {
            Logger.d("ResponseMicActivity", "onUserLeave -> " + account);
            // 对方挂断
            finish();
        }

        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile, int openTime) {
            Logger.d("ResponseMicActivity", "audioFile -> " + audioFile + " videoFile -> " + videoFile);
            Logger.i("ResponseMicActivity", "result code->" + code);
            // Only 200 counts as joined; 101, 417 and every other code are reported to the
            // controller as failures with distinct reasons.
            if (code == 200) {
                Logger.d("ResponseMicActivity", "onConnectServer success");
            } else if (code == 101) {
                callController.onCallFailed(19);
            } else if (code == 417) {
                callController.onCallFailed(14);
            } else {
                callController.onCallFailed(10);
            }
        }

        @Override
        public void onCallEstablished() {
            Logger.d("ResponseMicActivity", "onCallEstablished");
            Logger.e("连麦成功");
            // 通话建立，开始计费，启动计时器
            CallStateNotifier.InstanceHolder.INSTANCE.observe(connectedObserver, false, inCalling);
            // An existing start time is kept, so a repeated establishment does not reset the
            // chronometer base or the billed time.
            if (callController.callStartTime == 0L) {
                callController.callStartTime = SystemClock.elapsedRealtime();
            }

            // Only an audio call switches the UI to talking mode and sets connected; other types
            // leave the screen in ringing layout.
            if (state == AVChatType.AUDIO.getValue()) {
                tvRequestmicIncome.setVisibility(View.VISIBLE);
                viewRequestmicIncome.setVisibility(View.VISIBLE);
                ctRequestmicTimer.setVisibility(View.VISIBLE);
                llRequestmicAnswer.setVisibility(View.GONE);
                llRequestmicHandsfree.setVisibility(View.VISIBLE);
                tvRequestmicState.setText(getResources().getString(R.string.micing));
                ctRequestmicTimer.setBase(callController.callStartTime);
                ctRequestmicTimer.start();
                connected = true;
            }

            // 来电接听成功，移除超时 Runnable
            if (timeoutTask != null) {
                uiHandler.removeCallbacks(timeoutTask);
            }
        }

        @Override
        public void onNetworkQuality(String account, int quality, AVChatNetworkStats stats) {
            // The label depends on whether the reported account matches the account field; quality
            // 1 gives a fair-network toast, above 1 a poor one, and 0 or below nothing.
            String peerName = account.equals(ResponseMicActivity.this.account) ? "当前" : "对方";
            if (quality > 1) {
                ToastUtils.showToastCentered(App.getInstance(), peerName + "网络状况差");
            } else if (quality == 1) {
                ToastUtils.showToastCentered(App.getInstance(), peerName + "网络状况一般");
            }
        }

        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            return true;
        }

        @Override
        public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
            return true;
        }

        @Override
        public void onLowStorageSpaceWarning(long availableSize) {
            // 存储空间不足
        }

        @Override
        public void onAVRecordingCompletion(String account, String filePath) {
        }

        @Override
        public void onAudioRecordingCompletion(String filePath) {
        }
    };

    Observer<AVChatCommonEvent> hangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent avChatHangUpInfo) {
            // Overwrites the chatData field with the controller's copy; hang-ups for other chat
            // ids are ignored.
            chatData = callController.getAvChatData();
            if (chatData == null || chatData.getChatId() != avChatHangUpInfo.getChatId()) {
                return;
            }

            callController.onPeerHangUp(2);
            endCall();
        }
    };

    Observer<AVChatCalleeAckEvent> calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(final AVChatCalleeAckEvent ackInfo) {
            AVChatData chatInfo = callController.getAvChatData();
            if (chatInfo == null || chatInfo.getChatId() != ackInfo.getChatId()) {
                return;
            }

            // Busy and reject both end the call, through hangUp and onPeerHangUp respectively;
            // agree only sets the controller's flag and leaves the screen as is.
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                // 对方忙
                callController.hangUp(2);
                endCall();
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                // 对方拒绝
                callController.onPeerHangUp(5);
                endCall();
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                // 对方接听
                callController.calleeAccepted.set(true);
            }
        }
    };

    /**
     * Same started-minute rounding as the tick, applied to the final duration: 125 s at price "3"
     * gives ceil(125/60) = 3 minutes, so 9. Without micInfo, the last ticked income is returned.
     */
    private int calculateCost() {
        if (micInfo == null) return income;
        int count = (int) Math.ceil(((double) callDurationSeconds) / 60);
        return count * (TextUtils.isEmpty(micInfo.getMicDetail().getMicPrice()) ? 0 : Integer.parseInt(micInfo.getMicDetail().getMicPrice()));
    }

    /**
     * Stopping the chronometer before reading the duration fixes the billed time at the moment the
     * call ended.
     */
    private void endCall() {
        if (connected) {
            ctRequestmicTimer.stop();
            callDurationSeconds = (SystemClock.elapsedRealtime() - ctRequestmicTimer.getBase()) / 1000;
        } else {
            callDurationSeconds = 0;
        }

        // A call under one second, or one never connected, finishes straight away without a result
        // panel.
        if (callDurationSeconds > 0) {
            showCallResult();
        } else {
            finish();
        }
    }

    /**
     * Hides the call controls and shows the close button and result panel with the duration and
     * cost.
     */
    private void showCallResult() {

        tvRequestmicIncome.setVisibility(View.INVISIBLE);
        viewRequestmicIncome.setVisibility(View.INVISIBLE);
        ivRequestmicScale.setVisibility(View.GONE);
        llRequestmicAnswer.setVisibility(View.GONE);
        llRequestmicHangup.setVisibility(View.GONE);
        llRequestmicHandsfree.setVisibility(View.GONE);
        tvRequestmicClose.setVisibility(View.VISIBLE);
        rlRequestmicResult.setVisibility(View.VISIBLE);
        ctRequestmicTimer.setVisibility(View.GONE);
        tvRequestmicInfo.setVisibility(View.GONE);


        tvRequestmicState.setTextColor(getResources().getColor(R.color.white));
        tvRequestmicState.setText(getResources().getString(R.string.mic_time_tips)
                + " " + DateUtils.formatDuration(callDurationSeconds));
        // Appending "" turns the int into a String, so setText does not treat it as a resource id.
        tvRequestmicResult.setText(calculateCost() + "");
    }

    /**
     * Back is disabled so the call can only be left through hang-up, close or a call event.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Any code from CallStateNotifier ends the call with reason 20 while this observer is
     * registered.
     */
    Observer<Integer> connectedObserver = code -> finishCall(20);

    Observer<AVChatOnlineAckEvent> onlineAckObserver = new Observer<AVChatOnlineAckEvent>() {
        @Override
        public void onEvent(AVChatOnlineAckEvent ackInfo) {
            // Only for audio is chatData refreshed from the controller; otherwise the intent's
            // data or the last value written by hangUpObserver is compared.
            if (state == AVChatType.AUDIO.getValue()) {
                chatData = callController.getAvChatData();
            }
            if (chatData == null || chatData.getChatId() != ackInfo.getChatId()) {
                return;
            }

            String client = null;
            // Unknown client types leave client null, which skips the toast but still ends the
            // call.
            switch (ackInfo.getClientType()) {
                case ClientType.Android:
                    client = "Android";
                    break;
                case ClientType.iOS:
                    client = "iOS";
                    break;
                case ClientType.Windows:
                    client = "Windows";
                    break;
                case ClientType.Web:
                    client = "Web";
                    break;
                case ClientType.MAC:
                    client = "Mac";
                    break;
                default:
                    break;
            }

            if (client != null) {
                String option = ackInfo.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "接听！" : "拒绝！";
                ToastUtils.showToastWithDuration(App.getInstance(), "通话已在" + client + "端被" + option, Toast.LENGTH_SHORT);
            }
            // Another client of the same account has handled the call, so this screen hangs up
            // whether it was agreed or rejected there.
            finishCall(2);
        }
    };

    Observer<Integer> busyObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            // Handled like a busy callee ack: hang up, then show the result or finish.
            callController.hangUp(2);
            endCall();
        }
    };

    /**
     * Static, so it keeps no implicit reference to the activity; the WeakReference is its only
     * link.
     */
    static final class MicInfoLoader implements Consumer<RequsetMicBean> {

        private WeakReference<ResponseMicActivity> mReference;

        MicInfoLoader(ResponseMicActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(RequsetMicBean micInfo) throws Exception {
            if (mReference != null && mReference.get() != null) {
                ResponseMicActivity activity = mReference.get();
                activity.micInfo = micInfo;
                // The avatar is loaded twice: circle-cropped with a placeholder into the icon, and
                // colour-filtered into the background.
                Glide.with(activity).load(activity.micInfo.getUserInfo().getAvatar()).apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(activity.ivRequestmicUsericon);
                Glide.with(activity).load(activity.micInfo.getUserInfo().getAvatar()).apply(RequestOptions.bitmapTransform(new ColorFilterTransformation(Color.parseColor("#E62B2B2B")))).into(activity.ivRequestmicBg);
                activity.tvRequestmicUsername.setText(activity.micInfo.getUserInfo().getNickname());
                // Joins city, age and profession into one line with separators.
                activity.tvRequestmicInfo.setText(activity.micInfo.getUserInfo().getLoginCityNmae() + "·" + activity.micInfo.getUserInfo().getAge() + "岁·" + activity.micInfo.getUserInfo().getProfession());
            }
        }
    }

    Observer<StatusCode> onlineStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Status changes only show toasts and never end the call; statuses other than these
            // three are silent.
            if (code.wontAutoLogin()) {
                ToastUtils.showToast(App.getInstance(), "已被别端占踢下线，请重启app");
            } else {
                if (code == StatusCode.NET_BROKEN) {
                    ToastUtils.showToastCentered(App.getInstance(), "网络连接异常");
                } else if (code == StatusCode.UNLOGIN) {
                    ToastUtils.showToast(App.getInstance(), "连麦系统掉线，请重启app");
                }
            }
        }
    };

    /**
     * Hangs up, stops the chronometer, unregisters observers, then resets the shared flags so the
     * next launch is accepted.
     */
    @Override
    public void onDestroy() {
        // 提前结束的页面没有创建 callController
        if (callController != null) {
            callController.hangUp(2);
        }
        ctRequestmicTimer.stop();
        registerObservers(false);
        AvChatMicController.InstanceHolder.INSTANCE.launchBlocked = false;
        callIdle = true;
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.P2P);
        // Notifies the counter observable with 1 each time this screen is destroyed.
        UserStore.InstanceHolder.getInstance().getCounter3Observable().notifyReceivers(1);
        // Removes the timeout so it cannot run against a destroyed activity.
        if (timeoutTask != null) {
            uiHandler.removeCallbacks(timeoutTask);
        }
        super.onDestroy();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * The connected check keeps the task from hanging up a call that connected before it ran.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!connected) {
                finishCall(20);
            }
        }
    };
}
