/*
 * Runs an outgoing paid audio call to one peer and settles it with the backend. onCreate places
 * the call through CallController; when the SDK returns chat data, connectMic reports the chat id
 * and MicInfoConsumer stores the returned duration limit and price. Observers registered by
 * observeCallEvents turn SDK, ack, busy and login events into either the connected state (timer
 * running, timeout cancelled) or a hang-up. Hang-ups from the button, the timeout, the duration
 * limit and the peer's hang-up, reject or busy answer run endCall and then settleCall, which sends
 * hangupMic and, through EndCallConsumer, a rating, a report or a plain finish. start() must run
 * before onCreate, because the static launch flag otherwise closes the screen at once, and
 * onDestroy sets that flag again.
 */
package com.quavolor.forest.callmic;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.transfor.ColorFilterTransformation;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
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
import com.quavolor.forest.adapter.ReportSelectAdapter;
import com.quavolor.forest.bean.MicComment;
import com.quavolor.forest.bean.MicDetail;
import com.quavolor.forest.bean.ReportSelectBean;
import com.quavolor.forest.bean.RequsetMicBean;
import com.quavolor.forest.bean.RequsetMicInfo;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.comment.CustomLinearLayoutManager;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.ClickDebouncer;
import com.quavolor.forest.listener.SafeClickListener;
import com.quavolor.forest.widget.StarViewJudge;
import com.quavolor.forest.widget.WeakCallbackHandler;

import api.ApiClient;
import app.state.UserStore;
import app.util2.DateUtils;
import app.util2.Logger;
import app.util2.StatusBarHelper;
import app.util2.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 请求连麦主界面
 */
public class RequestMicActivity extends BaseActivity implements Handler.Callback {

    /**
     * Launch gate: start() clears it just before starting the activity and onDestroy sets it back,
     * so an instance created without start(), such as one the system recreates, finishes inside
     * onCreate.
     */
    private static boolean sInvalidLaunch = true;
    @BindView(R.id.iv_requestmic_bg)
    ImageView ivRequestmicBg;
    @BindView(R.id.iv_requestmic_scale)
    ImageView ivRequestmicScale;
    @BindView(R.id.iv_requestmic_reward)
    ImageView ivRequestmicReward;
    @BindView(R.id.tv_requestmic_state)
    TextView tvRequestmicState;
    @BindView(R.id.ll_requestmic_reward)
    LinearLayout llRequestmicReward;
    @BindView(R.id.tv_requestmic_username)
    TextView tvRequestmicUsername;
    @BindView(R.id.tv_requestmic_info)
    TextView tvRequestmicInfo;
    @BindView(R.id.ct_requestmic_timer)
    Chronometer ctRequestmicTimer;
    @BindView(R.id.iv_requestmic_usericon)
    ImageView ivRequestmicUsericon;
    @BindView(R.id.iv_requestmic_hangup)
    ImageView ivRequestmicHangup;
    @BindView(R.id.iv_requestmic_handsfree)
    ImageView ivRequestmicHandsfree;
    @BindView(R.id.ll_requestmic_handsfree)
    LinearLayout llRequestmicHandsfree;
    /**
     * Account taken from the intent's info bean; it is set as the current chat partner and used to
     * label network quality toasts.
     */
    private String peerAccount;
    /**
     * Set to true only in onCallEstablished for audio calls; it decides whether ticks count
     * against the limit, whether the hang-up button waits for the 2-second guard and whether
     * endCall measures a duration.
     */
    private boolean callConnected = false;// 是否连接

    /**
     * Once true, settleCall skips the hangupMic request and only finishes; it is set when the peer
     * leaves the channel and after hangupMic succeeds, so the repeat settleCall in onDestroy does
     * not report the call twice.
     */
    private boolean peerLeft = false;

    /**
     * Only tracks which hands-free icon is shown; the speaker itself is switched by
     * CallController.toggleSpeaker on each click.
     */
    private boolean handsFreeOn = false; // 开启免提
    private boolean inCalling = false; // 是否正在通话
    UserInfo mUserInfo;
    private AVChatData avChatData;
    /**
     * Call type value read from KEY_CALL_TYPE, -1 when absent; only the value of AVChatType.AUDIO
     * makes onCallEstablished show the connected UI and lets onlineAckObserver refresh avChatData.
     */
    private int state;
    /**
     * Sent to hangupMic and commentMic; 0 until the call is established, then 1.
     */
    int callStatus = 0;
    String chatIdString = "";

    CallController callController;
    /**
     * Upper limit in seconds checked on each tick; the 10000 default holds until MicInfoConsumer
     * replaces it with the server's max duration.
     */
    private int maxDurationSeconds = 10000;
    /**
     * Seconds shown on the timer, refreshed only on chronometer ticks while connected; the hang-up
     * button reads it.
     */
    private long elapsedSeconds = 0;
    /**
     * True once connectMic has answered; hangupMic and every commentMic request are sent only when
     * it is set.
     */
    boolean infoLoaded = false;
    /**
     * Computed by endCall from the chronometer base; EndCallConsumer turns it into the duration
     * and cost text.
     */
    private long callDurationSeconds; // 通话时间
    int micId;
    int micPrice;

    /**
     * Carries the 20-second timeout; it is posted in onCreate and removed when the call is
     * established or the activity is destroyed.
     */
    private WeakCallbackHandler uiHandler = new WeakCallbackHandler(this);
    /**
     * Rating dialog built by EndCallConsumer; onDestroy dismisses it if present.
     */
    private Dialog hangupDialog;
    MicDetail micDetail;
    MicComment micComment;
    /**
     * Kept in a field so the same Runnable instance can later be removed from uiHandler.
     */
    private Runnable timeoutTask = () -> onCallTimeout();

    // 启动语音界面
    public static void start(Context context, RequsetMicInfo infoBean, int requestState, int money, int micPrice) {
        // Cleared before startActivity so the new instance passes the launch check in onCreate.
        sInvalidLaunch = false;
        Intent intent = new Intent();
        // NEW_TASK lets a non-activity context start the screen; with SINGLE_TOP an instance
        // already on top receives onNewIntent, which only calls super, so the new extras are not
        // applied.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(context, RequestMicActivity.class);
        // onCreate reads the mid extra into micId, the micPrice extra as the price passed to
        // connectMic, and KEY_CALL_TYPE as the state compared with AVChatType.AUDIO.
        intent.putExtra("requsetMicInfo", infoBean);
        intent.putExtra("mid", requestState);
        intent.putExtra("micPrice", money);
        intent.putExtra("KEY_IN_CALLING", false);
        intent.putExtra("KEY_CALL_TYPE", micPrice);
        intent.putExtra("source", 1);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarHelper.getInstance().setTranslucentStatus(getWindow());
        StatusBarHelper.getInstance().setStatusBarColor(getWindow(), Color.TRANSPARENT);
        setContentView(R.layout.activity_requestmic);
        ButterKnife.bind(this);
        // Views are bound first; without a preceding start() the screen closes here, before any
        // call or observer is set up.
        if (sInvalidLaunch) {
            finish();
            return;
        }

        AvChatMicController.InstanceHolder.INSTANCE.cancelLaunchBlockReset();
        // Lets the call screen appear over the lock screen, wake the display and keep it on for
        // the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        // The info bean is required: its account and user info are dereferenced right away.
        RequsetMicInfo infoBean = getIntent().getParcelableExtra("requsetMicInfo");
        peerAccount = infoBean.getAccid();
        mUserInfo = infoBean.getUserInfo();
        inCalling = getIntent().getBooleanExtra("KEY_IN_CALLING", false);
        micId = getIntent().getIntExtra("mid", 0);
        micPrice = getIntent().getIntExtra("micPrice", micPrice);
        // Marks the peer as the current chat partner; onDestroy resets it to none.
        NIMClient.getService(MsgService.class).setChattingAccount(peerAccount, SessionTypeEnum.P2P);
        state = getIntent().getIntExtra("KEY_CALL_TYPE", -1);
        // avChatData is still null here; the chat data arrives in the outgoing-call success
        // callback and is set on the controller there.
        callController = new CallController(this, avChatData);
        // The avatar is drawn as a circle with a default placeholder, and the same image, darkened
        // by a color filter, fills the background.
        Glide.with(this).load(mUserInfo.getAvatar()).apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivRequestmicUsericon);
        Glide.with(this).load(mUserInfo.getAvatar()).apply(RequestOptions.bitmapTransform(new ColorFilterTransformation(Color.parseColor("#E62B2B2B")))).into(ivRequestmicBg);
        tvRequestmicUsername.setText(mUserInfo.getNickname());
        // Success delivers the AVChatData of the new call; a failure to place it hangs up with the
        // same code as the timeout.
        callController.outgoingCall(peerAccount, AVChatType.AUDIO, new CallResultCallback() {
            @Override
            public void onSuccess(Object param) {
                AVChatData data = (AVChatData) param;
                callController.setAvChatData(data);
                // connectMic receives the id as text, while the hang-up, callee ack and online ack
                // observers compare ids numerically against the controller's data.
                chatIdString = data.getChatId() + "";
                if (TextUtils.isEmpty(chatIdString)) {
                    hangUp(20);
                    ToastUtils.showToast(App.getInstance(), "连麦失败");
                    return;
                }
                // Registers the paid call with the backend; MicInfoConsumer applies the answer,
                // and an error shows its message and hangs up.
                Disposable disposable = ApiClient.getInstance().connectMic(micId, chatIdString, micPrice).subscribe(new MicInfoConsumer(RequestMicActivity.this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException exception) {
                        ToastUtils.showToast(App.getInstance(), exception.getMessage());
                        hangUp(20);
                    }
                });
                disposables.add(disposable);
            }

            @Override
            public void onFailure() {
                hangUp(20);
            }
        });
        // The peer has 20 seconds to connect; onCallTimeout hangs up if onCallEstablished has not
        // marked the call connected by then.
        uiHandler.postDelayed(timeoutTask, 20000);
        // Registers the call, ack, busy, connection and login observers; onDestroy unregisters the
        // same set.
        observeCallEvents(true);

        ctRequestmicTimer.setOnChronometerTickListener(chronometer -> onChronometerTick(chronometer));
    }


    /**
     * 计时器
     *
     * @param ct
     */
    private void onChronometerTick(Chronometer ct) {
        // Ticks before the call is connected are ignored.
        if (callConnected) {
            // Seconds since the base, which is callStartTime; a base 65,400 ms in the past gives
            // 65.
            elapsedSeconds = (SystemClock.elapsedRealtime() - ctRequestmicTimer.getBase()) / 1000;
            // With a limit of 60, the warnings appear at exactly 50 and 55 elapsed seconds;
            // because the test is equality, a skipped tick skips its warning.
            if (maxDurationSeconds - elapsedSeconds == 10) {
                ToastUtils.showToast(App.getInstance(), "森林币不足，将在" + (maxDurationSeconds - elapsedSeconds) + "秒后挂断");
            }
            if (maxDurationSeconds - elapsedSeconds == 5) {
                ToastUtils.showToast(App.getInstance(), "森林币不足，将在" + (maxDurationSeconds - elapsedSeconds) + "秒后挂断");
            }
            // Hangs up one second early: with a limit of 60 the call ends on the tick where
            // elapsed reaches 59.
            if (elapsedSeconds + 1 >= maxDurationSeconds) {
                hangUp(2);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    @Override
    public boolean handleMessage(Message message) {
        // No messages are handled; returning false leaves them to the handler's own handleMessage.
        return false;
    }

    /**
     * Empty so the back key cannot leave the call screen; it closes only through a hang-up or the
     * call ending.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.iv_requestmic_handsfree, R.id.iv_requestmic_hangup, R.id.iv_requestmic_reward, R.id.iv_requestmic_scale})
    public void onViewClicked(View view) {
        // Repeated taps on the same view within ClickDebouncer's window are dropped.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_requestmic_handsfree:
                handsFreeOn = !handsFreeOn;
                if (handsFreeOn) {
                    ivRequestmicHandsfree.setImageResource(R.mipmap.btn_mianti_pre);
                } else {
                    ivRequestmicHandsfree.setImageResource(R.mipmap.btn_mianti_nor);
                }
                CallController.toggleSpeaker();
                break;
            case R.id.iv_requestmic_hangup:
                // Once connected, hang-up works only after more than 2 counted seconds, so taps in
                // the first seconds are ignored; before connection it cancels the outgoing call at
                // once.
                if (callConnected) {
                    if (elapsedSeconds > 2) {
                        hangUp(2);
                    }
                } else {
                    hangUp(2);
                }
                break;
            // Reward and scale taps have no action.
            case R.id.iv_requestmic_reward:
                break;
            case R.id.iv_requestmic_scale:
                break;
            default:
                break;
        }
    }

    /**
     * 邀请(被叫方)超时20秒未接听便自动挂断
     */
    private void onCallTimeout() {
        // Checked again when the task fires because the call may have connected after it was
        // posted.
        if (!callConnected) {
            hangUp(20);
        }
    }

    /**
     * SDK call-state callbacks; only establishment, user leave, channel join and network quality
     * have effects on this screen.
     */
    private AVChatStateListener avChatStateObserver = new AVChatStateListener() {

        @Override
        public void onCallEstablished() {
            Logger.d("RequestMicActivity", "onCallEstablished");

            // Passing false, the flag observeCallEvents uses to unregister, stops
            // connectionObserver once the call is up, so its events no longer hang up the call.
            CallStateNotifier.InstanceHolder.INSTANCE.observe(connectionObserver, false, inCalling);

            // Set only while still 0, so a repeated callback keeps the original start and the
            // timer is not reset.
            if (callController.callStartTime == 0) {
                callController.callStartTime = SystemClock.elapsedRealtime();
            }
            //暂不考虑视频
            if (state == AVChatType.AUDIO.getValue()) {
                // Replaces the price text from MicInfoConsumer with city, age and profession;
                // whichever of the two runs last stays visible.
                tvRequestmicInfo.setTextSize(11);
                tvRequestmicInfo.setTextColor(getResources().getColor(R.color.gray_text_call));
                tvRequestmicInfo.setText(mUserInfo.getLoginCityNmae() + "·" + mUserInfo.getAge() + "岁·" + mUserInfo.getProfession());
                tvRequestmicState.setText(getResources().getString(R.string.micing));
                ctRequestmicTimer.setVisibility(View.VISIBLE);
                llRequestmicHandsfree.setVisibility(View.VISIBLE);
                // The chronometer counts from callStartTime, so the tick checks and the final
                // duration are measured from that moment.
                ctRequestmicTimer.setBase(callController.callStartTime);
                ctRequestmicTimer.start();
                callStatus = 1;
                // From here on ticks count against maxDurationSeconds and endCall measures a
                // duration.
                callConnected = true;
            }
            // The 20-second timeout is cancelled once the call is established, whatever the call
            // type.
            if (timeoutTask != null) {
                uiHandler.removeCallbacks(timeoutTask);
            }
        }

        @Override
        public void onUserJoined(String account) {
        }

        @Override
        public void onUserLeave(String account, int event) {
            Logger.d("RequestMicActivity", "onUserLeave -> " + account);

            // Setting peerLeft before finish makes the settleCall in onDestroy skip hangupMic and
            // only finish.
            peerLeft = true;
            finish();
        }

        @Override
        public void onAudioRecordingCompletion(String filePath) {

        }

        @Override
        public void onAVRecordingCompletion(String account, String filePath) {
        }

        @Override
        public boolean onAudioFrameFilter(AVChatAudioFrame frame) {
            // Both frame filters return true without touching the frame.
            return true;
        }

        @Override
        public boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput) {
            return true;
        }

        @Override
        public void onLowStorageSpaceWarning(long availableSize) {
        }

        @Override
        public void onJoinedChannel(int code, String audioFile, String videoFile, int i) {
            Logger.d("RequestMicActivity", "audioFile -> " + audioFile + " videoFile -> " + videoFile);

            Logger.i("RequestMicActivity", "result code->" + code);
            // 200 only logs; 101, 417 and any other result each pass their own code to
            // onCallFailed.
            if (code == 200) {
                Logger.d("RequestMicActivity", "onConnectServer success");
            } else if (code == 101) {
                callController.onCallFailed(19);
            } else if (code == 417) {
                callController.onCallFailed(14);
            } else {
                callController.onCallFailed(10);
            }
        }

        @Override
        public void onNetworkQuality(String s, int i, AVChatNetworkStats avChatNetworkStats) {
            // The label is 当前 when the reporting account equals peerAccount and 对方 otherwise; for
            // the integer quality value, above 1 shows the poor toast, exactly 1 the fair one, and
            // 0 or below nothing.
            String name = "当前";
            if (!s.equals(peerAccount)) {
                name = "对方";
            }
            if (i > 1) {
                ToastUtils.showToastCentered(App.getInstance(), name + "网络状况差");
            } else if (i > 0.55 && i <= 1) {
                ToastUtils.showToastCentered(App.getInstance(), name + "网络状况一般");
            }
        }
    };

    Observer<AVChatCommonEvent> hangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent callHangupInfo) {
            // Events for any other chat id, or arriving before chat data exists, are ignored.
            avChatData = callController.getAvChatData();
            if (avChatData == null || avChatData.getChatId() != callHangupInfo.getChatId()) {
                return;
            }
            // 正常状态退出
            callController.onPeerHangUp(2);
            // A matching hang-up is recorded on the controller as a peer hang-up before the local
            // call is settled.
            endCall();
        }
    };

    Observer<AVChatCalleeAckEvent> calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            // Only acks for the current chat are handled.
            AVChatData data = callController.getAvChatData();
            if (data == null || data.getChatId() != ackInfo.getChatId()) {
                return;
            }

            // Busy ends the call the same way busyObserver does, and a reject is recorded as a
            // peer hang-up with its own code; an agree only sets calleeAccepted, and the connected
            // UI waits for onCallEstablished.
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                // 对方正在忙
                callController.hangUp(2);
                ToastUtils.showToast(App.getInstance(), "对方正忙");
                endCall();
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                // 对方拒绝接听
                callController.onPeerHangUp(5);
                endCall();
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                // 对方同意接听

                callController.calleeAccepted.set(true);
            }
        }
    };
    /**
     * Any event from CallStateNotifier hangs up with the timeout's code; registered in
     * observeCallEvents and dropped again in onCallEstablished.
     */
    Observer<Integer> connectionObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer typeCode) {
            hangUp(20);
        }
    };

    /**
     * ********************** 处理多端在线问题 **********************
     */

    Observer<AVChatOnlineAckEvent> onlineAckObserver = new Observer<AVChatOnlineAckEvent>() {
        @Override
        public void onEvent(AVChatOnlineAckEvent ackInfo) {
            // Only for audio calls is the field refreshed from the controller; otherwise the
            // stored avChatData, possibly null, decides whether the ack is handled.
            if (state == AVChatType.AUDIO.getValue()) {
                avChatData = callController.getAvChatData();
            }
            if (avChatData == null || avChatData.getChatId() != ackInfo.getChatId()) {
                return;
            }

            String client = null;
            // Client types 1, 2, 4, 16 and 64 map to a platform name; any other type leaves client
            // null, so no toast shows but the call still hangs up.
            switch (ackInfo.getClientType()) {
                case 1:
                    client = "Android";
                    break;
                case 2:
                    client = "iOS";
                    break;
                case 4:
                    client = "Windows";
                    break;
                case 16:
                    client = "Web";
                    break;
                case 64:
                    client = "Mac";
                    break;
            }

            if (client != null) {
                // Any event other than the agree ack is reported as a rejection.
                String option = ackInfo.getEvent() == AVChatEventType.CALLEE_ONLINE_CLIENT_ACK_AGREE ? "接听！" : "拒绝！";
                ToastUtils.showToast(App.getInstance(), "通话已在" + client + "端被" + option);
            }

            // Whether answered or declined on another device, the call on this device ends.
            hangUp(2);
        }
    };

    /**
     * The busy signal from SystemEventNotifier ends the call like a busy callee ack.
     */
    Observer<Integer> busyObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer integer) {
            // 对方正在忙
            callController.hangUp(2);
            ToastUtils.showToast(App.getInstance(), "对方正忙");
            endCall();
        }
    };


    Observer<StatusCode> loginStatusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            // Only a status that will not log in again ends the call; a broken network or a
            // logged-out state just shows a toast and leaves the call running.
            if (code.wontAutoLogin()) {
                ToastUtils.showToast(App.getInstance(), "已被别端占踢下线，请重启app");
                hangUp(20);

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
     * ************************* 观察者 *******************************
     */
    private void observeCallEvents(boolean isRegister) {
        // cal观察
        AVChatManager.getInstance().observeAVChatState(avChatStateObserver, isRegister);
        // 监听对方挂断通知。
        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, isRegister);
        // 监听被呼叫端的响应回调。
        AVChatManager.getInstance().observeCalleeAckNotification(calleeAckObserver, isRegister);
        // 自定义网络连接状态
        CallStateNotifier.InstanceHolder.INSTANCE.observe(connectionObserver, isRegister, inCalling);
        // 多端在线协议
        AVChatManager.getInstance().observeOnlineAckNotification(onlineAckObserver, isRegister);

        // busyObserver comes from the app's own SystemEventNotifier; as with every line here, the
        // same flag registers or unregisters, so onCreate and onDestroy must pass true and false
        // to keep the pairs matched.
        SystemEventNotifier.InstanceHolder.INSTANCE.observe(busyObserver, isRegister);
        // 登陆状态回调
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(loginStatusObserver, isRegister);
    }


    /**
     * 挂断连麦，记录用户退出码
     *
     * @param code
     */
    final void hangUp(int code) {
        // The controller is told first, so it records the exit code before endCall measures the
        // duration and settles with the backend.
        callController.hangUp(code);
        endCall();
    }

    /**
     * 如果通话真正开始了，那么要先停止计时。结束通话，释放资源
     */
    private void endCall() {
        // Without a connected call there is nothing to time and the duration is 0, which also
        // suppresses the rating dialog.
        if (callConnected) {
            ctRequestmicTimer.stop();
            // Read after stopping, from the same base the ticks use; 125.9 seconds since the base
            // gives 125.
            callDurationSeconds = (SystemClock.elapsedRealtime() - ctRequestmicTimer.getBase()) / 1000;
        } else {
            callDurationSeconds = 0;
        }
        // A positive duration leads to the rating dialog once hangupMic succeeds; a zero duration
        // skips it.
        settleCall(callDurationSeconds > 0);
    }


    /**
     * 挂断连麦，关闭界面
     */
    private void settleCall(boolean showHangupDialog) {
        // hangupMic needs the connectMic data, so without it, or once the peer has left or the
        // call was already settled, the screen just finishes.
        if (!peerLeft && infoLoaded) {
            // The cid string must parse as an int, and the long uid and the duration are narrowed
            // to int; the success consumer decides what follows, and an error shows its message
            // and finishes.
            Disposable disposable = ApiClient.getInstance().hangupMic((int) mUserInfo.getUid(), Integer.parseInt(micComment.getCid()), callStatus, (int) callDurationSeconds).subscribe(new EndCallConsumer(RequestMicActivity.this, showHangupDialog), new ForestErrorCallback() {
                @Override
                public void onError(ForestException exeption) {
                    ToastUtils.showToast(App.getInstance(), exeption.getMessage());
                    finish();
                }
            });
            disposables.add(disposable);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed first so the rating dialog is not left showing as the activity goes away.
        if (hangupDialog != null) {
            hangupDialog.dismiss();
        }
        // Settles again with no dialog; if hangupMic already succeeded, peerLeft is set and this
        // only calls finish.
        settleCall(false);
        if (callController != null) {
            // The controller's hang-up runs on destroy as well, whichever path ended the call.
            callController.hangUp(2);
        }
        // Matches the registration made in onCreate.
        observeCallEvents(false);
        // Resets the controller's launch block and re-arms the launch gate, so the next call needs
        // a fresh start().
        AvChatMicController.InstanceHolder.INSTANCE.launchBlocked = false;
        sInvalidLaunch = true;
        ctRequestmicTimer.stop();
        // Clears the chatting account set in onCreate.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.P2P);
        UserStore.InstanceHolder.getInstance().getCounter3Observable().notifyReceivers(1);
        if (timeoutTask != null) {
            uiHandler.removeCallbacks(timeoutTask);
        }
        super.onDestroy();
    }


    /**
     * Handles hangupMic success; it holds the activity weakly, so an answer arriving after the
     * activity is gone does nothing.
     */
    static final class EndCallConsumer implements Consumer {
        private boolean showHangupDialog;
        private WeakReference<RequestMicActivity> mReference;

        EndCallConsumer(RequestMicActivity activity, boolean showHangupDialog) {
            this.showHangupDialog = showHangupDialog;
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object object) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            RequestMicActivity activity = mReference.get();
            // Marks the call settled so any later settleCall only finishes.
            activity.peerLeft = true;
            // A call with a duration gets a bottom sheet for rating or reporting; one without goes
            // straight to a zero comment and finish.
            if (showHangupDialog) {
                View dialogView = View.inflate(activity, R.layout.dialog_hangup, null);
                activity.hangupDialog = new Dialog(activity, R.style.CommonDialogTheme);
                // Outside taps do not close it; one of its three buttons must be used.
                activity.hangupDialog.setCanceledOnTouchOutside(false);
                activity.hangupDialog.setContentView(dialogView);
                Window dialogWindow = activity.hangupDialog.getWindow();
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.main_menu_anim_style);
                activity.hangupDialog.show();
                TextView tvNoJudge = dialogView.findViewById(R.id.tv_dialog_nojudge); //不评价
                TextView tvResult = dialogView.findViewById(R.id.tv_dialog_result); //显示时长结果
                StarViewJudge starView = dialogView.findViewById(R.id.sv_dialog_star);
                TextView sure = dialogView.findViewById(R.id.tv_dialog_sure); //确定
                TextView report = dialogView.findViewById(R.id.tv_dialog_report); //举报
                TextView tip = dialogView.findViewById(R.id.tv_dialog_tip);
                // Cost is whole minutes rounded up times the per-minute price. For 125 s at 10 per
                // minute, ceil(2.08) = 3, giving 30. An empty getMicPrice() counts as 0.
                tvResult.setText("本次连麦时长 " + DateUtils.formatDuration(activity.callDurationSeconds) + ", 共使用 " + (int) Math.ceil(((double) activity.callDurationSeconds) / 60) * (TextUtils.isEmpty(activity.micDetail.getMicPrice()) ? 0 : Integer.parseInt(activity.micDetail.getMicPrice())) + "森林币");
                // Stars 1 to 5 each pick an experience text; other values leave the tip as it is.
                starView.setOnSelectListener(new StarViewJudge.SelectListener() {
                    @Override
                    public void onSelect(int star) {
                        switch (star) {
                            case 1:
                                tip.setText(activity.getResources().getString(R.string.one_experience));
                                break;
                            case 2:
                                tip.setText(activity.getResources().getString(R.string.two_experience));
                                break;
                            case 3:
                                tip.setText(activity.getResources().getString(R.string.there_experience));
                                break;
                            case 4:
                                tip.setText(activity.getResources().getString(R.string.four_experience));
                                break;
                            case 5:
                                tip.setText(activity.getResources().getString(R.string.five_experience));
                                break;
                            default:
                        }
                    }
                });
                // Skipping posts commentMic with flag 0 and score "0", and FinishConsumer closes
                // the screen.
                tvNoJudge.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        activity.hangupDialog.dismiss();
                        if (activity.infoLoaded) {
                            Disposable disposable = ApiClient.getInstance().commentMic((int) activity.mUserInfo.getUid(), Integer.parseInt(activity.micComment.getCid()), activity.callStatus, 0, String.valueOf(0)).subscribe(new FinishConsumer(activity), new ForestErrorCallback() {
                                @Override
                                public void onError(ForestException exeption) {
                                    ToastUtils.showToast(App.getInstance(), exeption.getMessage());
                                    activity.finish();
                                }
                            });
                            activity.disposables.add(disposable);
                        }
                    }
                });
                // Confirming posts flag 1 with the star progress cast to int and sent as text.
                sure.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        activity.hangupDialog.dismiss();
                        if (activity.infoLoaded) {
                            Disposable disposable = ApiClient.getInstance().commentMic((int) activity.mUserInfo.getUid(), Integer.parseInt(activity.micComment.getCid()), activity.callStatus, 1, String.valueOf((int) starView.getProgress())).subscribe(new FinishConsumer(activity), new ForestErrorCallback() {
                                @Override
                                public void onError(ForestException exeption) {
                                    ToastUtils.showToast(App.getInstance(), exeption.getMessage());
                                    activity.finish();
                                }
                            });
                            activity.disposables.add(disposable);
                        }
                    }
                });
                // Reporting closes this dialog and loads the report reasons, which
                // ReportListConsumer shows.
                report.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        activity.hangupDialog.dismiss();
                        Disposable disposable = ApiClient.getInstance().getReportList().subscribe(new ReportListConsumer(activity), new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException exeption) {
                                ToastUtils.showToast(App.getInstance(), exeption.getMessage());
                                activity.finish();
                            }
                        });
                        activity.disposables.add(disposable);
                    }
                });
            } else {
                // A zero-length call is still commented with flag 0 and score "0" before the
                // screen finishes.
                if (activity.infoLoaded) {
                    Disposable disposable = ApiClient.getInstance().commentMic((int) activity.mUserInfo.getUid(), Integer.parseInt(activity.micComment.getCid()), activity.callStatus, 0, String.valueOf(0)).subscribe(new FinishConsumer(activity), new ForestErrorCallback() {
                        @Override
                        public void onError(ForestException exeption) {
                            ToastUtils.showToast(App.getInstance(), exeption.getMessage());
                            activity.finish();
                        }
                    });
                    activity.disposables.add(disposable);
                }
            }
        }
    }

    /**
     * After a report succeeds, shows the success text and then posts a zero comment so the screen
     * finishes through FinishConsumer.
     */
    static final class ReportSuccessConsumer implements Consumer {
        private WeakReference<RequestMicActivity> mReference;

        ReportSuccessConsumer(RequestMicActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object object) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            RequestMicActivity activity = mReference.get();
            ToastUtils.showToast(App.getInstance(), activity.getResources().getString(R.string.report_success_tips));
            if (activity.infoLoaded) {
                Disposable disposable = ApiClient.getInstance().commentMic((int) activity.mUserInfo.getUid(), Integer.parseInt(activity.micComment.getCid()), activity.callStatus, 0, String.valueOf(0)).subscribe(new FinishConsumer(activity), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException exeption) {
                        ToastUtils.showToast(App.getInstance(), exeption.getMessage());
                        activity.finish();
                    }
                });
                activity.disposables.add(disposable);
            }
        }
    }

    /**
     * Closes the screen when a comment request succeeds, if the activity still exists.
     */
    static final class FinishConsumer implements Consumer {
        private WeakReference<RequestMicActivity> mReference;

        FinishConsumer(RequestMicActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object object) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            RequestMicActivity activity = mReference.get();
            activity.finish();
        }
    }

    /**
     * Shows the server's report reasons as a bottom list; an empty list shows nothing.
     */
    static final class ReportListConsumer implements Consumer {
        private WeakReference<RequestMicActivity> mReference;

        ReportListConsumer(RequestMicActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object object) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            RequestMicActivity activity = mReference.get();
            ReportSelectBean reportSelectBean = (ReportSelectBean) object;
            if (reportSelectBean.getList().size() > 0) {
                List<String> reportList = new ArrayList<>();
                reportList.addAll(reportSelectBean.getList());
                // Cancel is appended as the last row, so with 3 reasons positions 0 to 2 report
                // and position 3 cancels.
                reportList.add(activity.getResources().getString(R.string.cancle));
                View dialogView = View.inflate(activity, R.layout.dialog_report_list, null);
                final Dialog dialog = new Dialog(activity, R.style.CommonDialogTheme);
                dialog.setContentView(dialogView);
                dialog.setCanceledOnTouchOutside(false);//设置点击屏幕Dialog不消失
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.main_menu_anim_style);  //添加动画
                RecyclerView list = dialogView.findViewById(R.id.rv_dialog_list);
                ReportSelectAdapter adapter = new ReportSelectAdapter(activity, reportList);
                CustomLinearLayoutManager clayoutManager = new CustomLinearLayoutManager(activity);
                clayoutManager.setOrientation(CustomLinearLayoutManager.VERTICAL);
                clayoutManager.scrollEnabled = true;
                list.setLayoutManager(clayoutManager);
                list.setAdapter(adapter);

                // The no-report button posts a zero comment just as the cancel row does.
                dialogView.findViewById(R.id.tv_dialog_noreport).setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        dialog.dismiss();
                        if (activity.infoLoaded) {
                            Disposable disposable = ApiClient.getInstance().commentMic((int) activity.mUserInfo.getUid(), Integer.parseInt(activity.micComment.getCid()), activity.callStatus, 0, String.valueOf(0)).subscribe(new FinishConsumer(activity), new ForestErrorCallback() {
                                @Override
                                public void onError(ForestException exeption) {
                                    ToastUtils.showToast(App.getInstance(), exeption.getMessage());
                                    activity.finish();
                                }
                            });
                            activity.disposables.add(disposable);
                        }
                    }
                });
                adapter.listener = new ReportSelectAdapter.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int pos) {
                        // The last row closes the list and posts a zero comment instead of a
                        // report.
                        if (pos == reportList.size() - 1) {
                            dialog.dismiss();
                            if (activity.infoLoaded) {
                                Disposable disposable = ApiClient.getInstance().commentMic((int) activity.mUserInfo.getUid(), Integer.parseInt(activity.micComment.getCid()), activity.callStatus, 0, String.valueOf(0)).subscribe(new FinishConsumer(activity), new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException exeption) {
                                        ToastUtils.showToast(App.getInstance(), exeption.getMessage());
                                        activity.finish();
                                    }
                                });
                                activity.disposables.add(disposable);
                            }
                            return;
                        }
                        ApiClient.getInstance();
                        // Other rows send their position as the reason index, which matches the
                        // server list because cancel was appended after it; on failure the zero
                        // comment still runs so the screen finishes.
                        Disposable disposable = ApiClient.reportMic(activity.micDetail.getMid(), (int) activity.mUserInfo.getUid(), pos).subscribe(new ReportSuccessConsumer(activity), new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException exeption) {
                                ToastUtils.showToast(App.getInstance(), exeption.getMessage());
                                if (activity.infoLoaded) {
                                    Disposable disposable = ApiClient.getInstance().commentMic((int) activity.mUserInfo.getUid(), Integer.parseInt(activity.micComment.getCid()), activity.callStatus, 0, String.valueOf(0)).subscribe(new FinishConsumer(activity), new ForestErrorCallback() {
                                        @Override
                                        public void onError(ForestException exeption) {
                                            ToastUtils.showToast(App.getInstance(), exeption.getMessage());
                                            activity.finish();
                                        }
                                    });
                                    activity.disposables.add(disposable);
                                }
                            }
                        });
                        activity.disposables.add(disposable);
                        // The list closes as soon as the report is sent, before its answer
                        // arrives.
                        dialog.dismiss();
                    }
                };
                dialog.show();//显示对话框
            }
        }
    }

    /**
     * Applies connectMic's answer: marks the info as loaded, keeps the detail and comment, and
     * takes the call's duration limit from the comment.
     */
    static final class MicInfoConsumer implements Consumer {
        private WeakReference<RequestMicActivity> mReference;

        MicInfoConsumer(RequestMicActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object object) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            RequestMicActivity activity = mReference.get();
            RequsetMicBean micBean = (RequsetMicBean) object;
            activity.infoLoaded = true;
            activity.micDetail = micBean.getMicDetail();
            activity.micComment = micBean.getMicComment();
            activity.maxDurationSeconds = activity.micComment.getMaxDuration();
            // A price string of "15" shows 15 with the pay suffix, while an empty, zero or
            // negative price shows the free text; a non-numeric price would throw from parseInt.
            if (!TextUtils.isEmpty(activity.micDetail.getMicPrice())) {
                int price = Integer.parseInt(activity.micDetail.getMicPrice());
                if (price > 0) {
                    activity.tvRequestmicInfo.setText(price + activity.getResources().getString(R.string.personal_detail_mic_pay));
                } else {
                    activity.tvRequestmicInfo.setText(activity.getResources().getString(R.string.free_of_charge));
                }
            } else {
                activity.tvRequestmicInfo.setText(activity.getResources().getString(R.string.free_of_charge));
            }
        }
    }
}
