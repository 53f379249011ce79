/*
 * Shows seven on/off switches for push notification options, loads their current states from the
 * server, and sends a setPush request when the user changes one. onCreate creates one
 * PublishSubject per switch and subscribes each through an 800 ms throttleWithTimeout to a push*
 * method, which maps the switch to an option id from 101 to 107 and calls updatePushSetting.
 * PushListConsumer applies the initial getPushList result. Only after that result, or after the
 * load fails, are the switch listeners attached. Every subscription goes into the inherited
 * disposables, which onDestroy disposes.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import api.ApiClient;
import app.util2.ToastUtils;

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.PushBean;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.SwitchItem;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

public class MessagePushActivity extends BaseActivity
{

    /**
     * Fields filled by MessagePushActivity_ViewBinding when ButterKnife.bind runs in onCreate;
     * each SwitchItem id here is also a case in checkedChangeListener.
     */
    @BindView(R.id.iv_image)
    ImageView            mIvImage;
    @BindView(R.id.txt_title)
    TextView             mTxtTitle;
    @BindView(R.id.layout_revenue_alert)
    SwitchItem           mLayoutRevenueAlert;
    @BindView(R.id.layout_view_application)
    SwitchItem           mLayoutViewApplication;
    @BindView(R.id.layout_broadcast)
    SwitchItem           mLayoutBroadcast;
    @BindView(R.id.layout_connect_mic)
    SwitchItem           mLayoutConnectMic;
    @BindView(R.id.layout_appraise_notice)
    SwitchItem           mLayoutAppraiseNotice;
    @BindView(R.id.layout_forest)
    SwitchItem           mLayoutForest;
    @BindView(R.id.layout_account)
    SwitchItem           mLayoutAccount;
    /**
     * One subject per switch, created in onCreate; checkedChangeListener pushes each user toggle
     * into the matching subject, and the subscription built in onCreate turns it into a server
     * call.
     */
    private PublishSubject<Boolean> revenueAlertSubject;
    private PublishSubject<Boolean> viewApplicationSubject;
    private PublishSubject<Boolean> broadcastSubject;
    private PublishSubject<Boolean> connectMicSubject;
    private PublishSubject<Boolean> appraiseNoticeSubject;
    private PublishSubject<Boolean> forestSubject;
    private PublishSubject<Boolean> accountSubject;

    /**
     * Order matters: views are bound before they are touched, and the subjects and their
     * subscriptions exist before any listener can emit into them. The listeners themselves are
     * attached only once the initial push list has been applied or has failed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_push);
        ButterKnife.bind(this);
        mTxtTitle.setText("消息推送设置");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);

        revenueAlertSubject = PublishSubject.create();
        viewApplicationSubject = PublishSubject.create();
        broadcastSubject = PublishSubject.create();
        connectMicSubject = PublishSubject.create();
        appraiseNoticeSubject = PublishSubject.create();
        forestSubject = PublishSubject.create();
        accountSubject = PublishSubject.create();
        // throttleWithTimeout emits only the last value once 800 ms pass with no new value, so
        // rapid toggles collapse into one request: switching on at 0 ms, off at 300 ms and on
        // again at 500 ms sends a single true at about 1300 ms. observeOn moves the push* call
        // onto the io scheduler.
        Disposable revenueAlertDisposable = revenueAlertSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                                                           .observeOn(Schedulers.io())
                                                           .subscribe(this::pushRevenueAlert);
        Disposable viewApplicationDisposable = viewApplicationSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                                                                 .observeOn(Schedulers.io())
                                                                 .subscribe(this::pushViewApplication);
        Disposable broadcastDisposable = broadcastSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                                                     .observeOn(Schedulers.io())
                                                     .subscribe(this::pushBroadcast);
        Disposable connectMicDisposable = connectMicSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                                                       .observeOn(Schedulers.io())
                                                       .subscribe(this::pushConnectMic);
        Disposable appraiseNoticeDisposable = appraiseNoticeSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                                                               .observeOn(Schedulers.io())
                                                               .subscribe(this::pushAppraiseNotice);
        Disposable forestDisposable = forestSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                                               .observeOn(Schedulers.io())
                                               .subscribe(this::pushForest);
        Disposable accountDisposable = accountSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                                                 .observeOn(Schedulers.io())
                                                 .subscribe(this::pushAccount);
        // Registering every subscription with the inherited disposables lets onDestroy cancel
        // pending debounces and requests together.
        disposables.add(revenueAlertDisposable);
        disposables.add(viewApplicationDisposable);
        disposables.add(broadcastDisposable);
        disposables.add(connectMicDisposable);
        disposables.add(appraiseNoticeDisposable);
        disposables.add(forestDisposable);
        disposables.add(accountDisposable);
        // The loading indicator stays up until PushListConsumer or the error callback below
        // dismisses it.
        showLoading(null);
        // PushListConsumer holds the activity weakly, so a response arriving after the activity is
        // gone does not keep it in memory and is dropped.
        Disposable pushListDisposable = ApiClient.getInstance()
                                              .getPushList()
                                              .subscribe(new PushListConsumer(this),
                                                         new ForestErrorCallback() {
                                                             @Override
                                                             public void onError(ForestException e) {
                                                                 // On failure the indicator is dismissed and the
                                                                 // server message is shown, falling back to a fixed
                                                                 // text when the message is null or empty.
                                                                 dismissLoading();
                                                                 String message = e.getMessage();
                                                                 ToastUtils.showToast(App.getInstance(),
                                                                                      TextUtils.isEmpty(message) ? "读取推送设置失败" : message);
                                                                 // Listeners are still attached after a failed load
                                                                 // so the switches remain usable, although they keep
                                                                 // whatever state they started with rather than the
                                                                 // server state.
                                                                 bindSwitchListeners();
                                                             }
                                                         });
        disposables.add(pushListDisposable);
    }

    /**
     * Each push* method converts the debounced Boolean to 1 or 0 and sends it with that switch's
     * option id; the ids 101 to 107 match the type cases PushListConsumer uses to set the same
     * switches.
     */
    private void pushRevenueAlert(Boolean aBoolean) throws Exception {
        updatePushSetting(101, aBoolean ? 1 : 0);
    }

    private void pushViewApplication(Boolean aBoolean) throws Exception {
        updatePushSetting(102, aBoolean ? 1 : 0);
    }

    private void pushBroadcast(Boolean aBoolean) throws Exception {
        updatePushSetting(103, aBoolean ? 1 : 0);
    }

    private void pushConnectMic(Boolean aBoolean) throws Exception {
        updatePushSetting(104, aBoolean ? 1 : 0);
    }

    private void pushAppraiseNotice(Boolean aBoolean) throws Exception {
        updatePushSetting(105, aBoolean ? 1 : 0);
    }

    private void pushForest(Boolean aBoolean) throws Exception {
        updatePushSetting(106, aBoolean ? 1 : 0);
    }

    private void pushAccount(Boolean aBoolean) throws Exception {
        updatePushSetting(107, aBoolean ? 1 : 0);
    }

    /**
     * Called once, either from PushListConsumer after the list is applied or from the load error
     * callback. Keeping the listeners off until then means the setChecked calls made while
     * applying server state cannot reach checkedChangeListener.
     */
    void bindSwitchListeners() {
        mLayoutRevenueAlert.setOnCheckedChangeListener(checkedChangeListener);
        mLayoutViewApplication.setOnCheckedChangeListener(checkedChangeListener);
        mLayoutBroadcast.setOnCheckedChangeListener(checkedChangeListener);
        mLayoutConnectMic.setOnCheckedChangeListener(checkedChangeListener);
        mLayoutAppraiseNotice.setOnCheckedChangeListener(checkedChangeListener);
        mLayoutForest.setOnCheckedChangeListener(checkedChangeListener);
        mLayoutAccount.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * Disposing the container cancels any debounce still waiting and any request in flight, so
     * toggles not yet sent are dropped with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    /**
     * Only the back arrow does anything; clicks on btn_right reach the default branch and are
     * ignored.
     */
    @OnClick({ R.id.btn_right, R.id.iv_image })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by all seven switches, it routes on the SwitchItem's id to the matching subject. The
     * subjects are non-null by the time this runs because the listener is attached only after
     * onCreate has created them.
     */
    private SwitchItem.OnCheckedChangeListener checkedChangeListener = (id, isChecked) ->
    {
        switch (id) {
            case R.id.layout_revenue_alert:
                revenueAlertSubject.onNext(isChecked);
                break;
            case R.id.layout_view_application:
                viewApplicationSubject.onNext(isChecked);
                break;
            case R.id.layout_broadcast:
                broadcastSubject.onNext(isChecked);
                break;
            case R.id.layout_connect_mic:
                connectMicSubject.onNext(isChecked);
                break;
            case R.id.layout_appraise_notice:
                appraiseNoticeSubject.onNext(isChecked);
                break;
            case R.id.layout_forest:
                forestSubject.onNext(isChecked);
                break;
            case R.id.layout_account:
                accountSubject.onNext(isChecked);
                break;
            default:
                break;
        }
    };

    /**
     * Runs on the io scheduler via the subject pipelines. Each call starts its own setPush request
     * and adds it to disposables. SetResultConsumer shows the outcome toast, while an error
     * delivered to ForestErrorCallback shows a fixed failure text.
     */
    private void updatePushSetting(int optionId, int status) {
        Disposable setResultDisposable = ApiClient.getInstance()
                                               .setPush(optionId, status)
                                               .subscribe(new SetResultConsumer(this),
                                                          new ForestErrorCallback() {
                                                              @Override
                                                              public void onError(ForestException e) {
                                                                  ToastUtils.showToast(App.getInstance(),
                                                                                       "设置失败");
                                                              }
                                                          });
        disposables.add(setResultDisposable);
    }

    /**
     * Reports the result of one setPush call: a ret of 0 shows the success text, and any other
     * value shows the failure text. It holds the activity weakly and shows nothing once the
     * activity has been collected.
     */
    static final class SetResultConsumer implements Consumer<ResultObject> {
        private WeakReference<MessagePushActivity> mReference;

        SetResultConsumer(MessagePushActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public final void accept(ResultObject resultObject) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            ToastUtils.showToast(App.getInstance(), "设置" + (resultObject.getRet() == 0 ? "成功" : "失败"));
        }
    }

    /**
     * Applies the server's push list to the switches, then attaches their listeners and hides the
     * loading indicator, in that order.
     */
    static final class PushListConsumer implements Consumer<List<PushBean>> {
        private WeakReference<MessagePushActivity> mReference;

        PushListConsumer(MessagePushActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public final void accept(List<PushBean> list) throws Exception {
            // If the activity has been collected, the list is ignored and neither the listeners
            // nor the loading state are touched.
            if (mReference == null || mReference.get() == null) {
                return;
            }
            MessagePushActivity activity = mReference.get();
            for (PushBean push : list) {
                // Types outside 101 to 107 are skipped, and a type missing from the list leaves
                // its switch as it was. A status of 1 checks the switch and any other status
                // unchecks it. If a type appears twice, the later entry wins.
                switch (push.getType()) {
                    case 101:
                        activity.mLayoutRevenueAlert.setChecked(push.getStatus() == 1);
                        break;
                    case 102:
                        activity.mLayoutViewApplication.setChecked(push.getStatus() == 1);
                        break;
                    case 103:
                        activity.mLayoutBroadcast.setChecked(push.getStatus() == 1);
                        break;
                    case 104:
                        activity.mLayoutConnectMic.setChecked(push.getStatus() == 1);
                        break;
                    case 105:
                        activity.mLayoutAppraiseNotice.setChecked(push.getStatus() == 1);
                        break;
                    case 106:
                        activity.mLayoutForest.setChecked(push.getStatus() == 1);
                        break;
                    case 107:
                        activity.mLayoutAccount.setChecked(push.getStatus() == 1);
                        break;
                }
            }
            activity.bindSwitchListeners();
            activity.dismissLoading();
        }
    }
}
