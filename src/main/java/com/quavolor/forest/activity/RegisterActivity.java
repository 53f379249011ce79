/*
 * Registers a user by phone number, SMS code and password, and also starts third-party sign-in,
 * whose authorization code comes back as a broadcast and is exchanged for a login. Taps arrive in
 * onViewClicked, which validates the inputs and subscribes to ApiClient requests. Their results go
 * to small static consumers and error callbacks. The consumers hold the activity through a
 * WeakReference and do nothing once it is gone. The invite code and type set by
 * InstallWakeUpCallback are shared state passed to both the registration and the WeChat login
 * requests. A successful SMS send starts a 60-second countdown on the fetch-code button.
 */
package com.quavolor.forest.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;

import api.ApiClient;
import app.rx.SchedulerTransformers;
import app.share.ShareAuthorizer;
import app.util2.Logger;
import app.util2.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.iv_image)
    public ImageView mBarIvImage;
    @BindView(R.id.txt_title)
    public TextView mBarTitle;
    @BindView(R.id.btn_right)
    public TextView mBarBtnRight;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.verification_code)
    EditText mVerificationCode;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.fetch_code)
    TextView mFetchCode;

    /**
     * Both fields are set only by InstallWakeUpCallback; until then inviteCode is null and
     * inviteType is 0 when passed to registerByMobile or loginByWeixin.
     */
    private String inviteCode;
    private int inviteType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        mBarTitle.setText("手机号注册");
        mBarIvImage.setImageResource(R.mipmap.arrow_left);
        mBarIvImage.setVisibility(View.VISIBLE);
        // The callback keeps only a weak reference, so install data that arrives after the
        // activity is gone is ignored.
        OpenInstall.getInstall(new InstallWakeUpCallback(this));


        // On Android 13 and later the receiver is registered as not exported; on older versions a
        // broadcaster must hold the package-specific permission named here for its broadcast to be
        // delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavolor.forest.activity.LoginActivity.Wechat");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(smsCodeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(smsCodeReceiver, filter, getPackageName() + ".permission.NONE_EXTERNAL", null);
        }
    }

    /**
     * Returns false after a toast naming the problem. The pattern must match the whole input, so
     * only 11 digits starting with 1 pass: 10000000000 passes, while a 10-digit number or one
     * starting with 2 fails.
     */
    private boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getApplicationContext(), "手机号不能为空");
            return false;
        } else {
            Pattern p = Pattern.compile("1[\\d]{10}");
            Matcher m = p.matcher(phone);
            if (!m.matches()) {
                ToastUtils.showToast(getApplicationContext(), "请填写正确的手机号");
                return false;
            }
        }
        return true;
    }

    @OnClick({R.id.next, R.id.fetch_code, R.id.iv_image, R.id.btn_wx, R.id.btn_qq, R.id.btn_wb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.next:
                String phoneStr = mPhone.getText().toString();
                String verificationCodeStr = mVerificationCode.getText().toString();
                String passwordStr = mPassword.getText().toString();
                // Checks run in the order phone, code, password and stop at the first failure, so
                // each tap shows at most one toast.
                if (!isPhoneValid(phoneStr)) {
                    return;
                }
                if (TextUtils.isEmpty(verificationCodeStr)) {
                    ToastUtils.showToast(getApplicationContext(), "验证码不能为空");
                    return;
                } else {
                    // The code must be exactly six digits; "12345" or "12345a" is rejected before
                    // any request is sent.
                    Pattern p = Pattern.compile("[\\d]{6}");
                    Matcher m = p.matcher(verificationCodeStr);
                    if (!m.matches()) {
                        ToastUtils.showToast(getApplicationContext(), "验证码错误");
                        return;
                    }
                }
                if (TextUtils.isEmpty(passwordStr)) {
                    ToastUtils.showToast(getApplicationContext(), "密码不能为空");
                    return;
                } else if (passwordStr.length() < 6 || passwordStr.length() > 16) {
                    ToastUtils.showToast(getApplicationContext(), "密码为6-16位字母或数字");
                    return;
                }
                // RegisterSuccessConsumer or RegisterErrorCallback dismisses this loading.
                showLoading("注册中...");
                Disposable registerSub = ApiClient.getInstance().registerByMobile(phoneStr, verificationCodeStr,
                        passwordStr, inviteCode, inviteType)
                        .subscribe(new RegisterSuccessConsumer(RegisterActivity.this), new RegisterErrorCallback(this)
                        );
                disposables.add(registerSub);
                break;
            case R.id.fetch_code:
                String phone = mPhone.getText().toString();
                if (!isPhoneValid(phone)) {
                    return;
                }
                // The button is disabled before the request so repeated taps cannot send again. It
                // is enabled again by SendCodeErrorCallback on failure, by the countdown reaching
                // 0, or by CountdownErrorCallback.
                mFetchCode.setEnabled(false);
                Disposable smsSub = ApiClient.getInstance().sendRegisterSms(phone)
                        .subscribe(new SendCodeConsumer(this), new SendCodeErrorCallback(this));
                disposables.add(smsSub);
                break;
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_wx:
                thirdPartyLogin("Wechat");
                break;
            case R.id.btn_qq:
                thirdPartyLogin("QQ");
                break;
            case R.id.btn_wb:
                thirdPartyLogin("Weibo");
                break;
            default:
        }
    }


    /**
     * Runs when the SMS request succeeds and ignores the emitted value. It starts the countdown
     * and adds that subscription to the activity's disposables.
     */
    static final class SendCodeConsumer implements Consumer {

        private WeakReference<RegisterActivity> mReference;

        SendCodeConsumer(RegisterActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object integer) throws Exception {
            // If the activity has already been collected, no countdown starts and no toast is
            // shown.
            if (mReference == null || mReference.get() == null) {
                return;
            }
            RegisterActivity activity = mReference.get();

            // Once a second, show the seconds left until a new code may be requested
            Disposable disposable = Flowable
                    .interval(1L, TimeUnit.SECONDS)
                    .take(60)
                    .onBackpressureDrop()
                    .map(aLong -> countdownValue(aLong))
                    .compose(SchedulerTransformers.secondaryTransformer())
                    .subscribe(new CountdownConsumer(activity),
                            new CountdownErrorCallback(activity, activity));
            activity.disposables.add(disposable);
            ToastUtils.showToast(App.getInstance(), "发送成功");
        }
    }

    /**
     * After a successful registration, dismisses the loading, opens ChooseGenderActivity and
     * finishes with RESULT_OK.
     */
    static final class RegisterSuccessConsumer implements Consumer {
        private WeakReference<RegisterActivity> mReference;

        RegisterSuccessConsumer(RegisterActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object model) throws Exception {
            RegisterActivity activity = mReference.get();
            if (activity != null) {
                activity.dismissLoading();
                activity.startActivity(new Intent(activity, ChooseGenderActivity.class));
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
    }

    /**
     * Turns the interval's tick count into seconds left. interval emits 0, 1, 2 and so on one
     * second apart, and take(60) stops after 60 ticks, so tick 0 gives 59 and tick 59 gives 0, the
     * last value shown.
     */
    private static Integer countdownValue(Long aLong) throws Exception {
        return (int) (60 - aLong - 1);
    }

    /**
     * Updates the fetch-code button on each tick: 0 re-enables it and restores its label, and any
     * other value, for example 42, is shown as "42s".
     */
    static final class CountdownConsumer implements Consumer {
        private WeakReference<RegisterActivity> mReference;

        CountdownConsumer(RegisterActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object value) throws Exception {
            Integer secondDelay = (Integer) value;

            RegisterActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            if (secondDelay == 0) {
                activity.mFetchCode.setEnabled(true);
                activity.mFetchCode.setText("获取验证码");
            } else {
                activity.mFetchCode.setText(String.format(Locale.CHINESE, "%ds", secondDelay));
            }
        }
    }


    /**
     * Re-enables the fetch-code button if the countdown stream fails, so a new code can still be
     * requested.
     */
    final static class CountdownErrorCallback extends ForestErrorCallback {
        final RegisterActivity activity;

        CountdownErrorCallback(RegisterActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onError(ForestException exception) {
            activity.mFetchCode.setEnabled(true);
        }
    }

    /**
     * Handles a failed WeChat code exchange by dismissing the loading left up by thirdPartyLogin
     * and showing a login-failed toast.
     */
    final static class LoginErrorCallback extends ForestErrorCallback {
        final RegisterActivity activity;

        LoginErrorCallback(RegisterActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onError(ForestException exception) {
            Context context = App.getInstance();
            activity.dismissLoading();
            ToastUtils.showToast(context, "登录失败");
        }
    }

    /**
     * OpenInstall callback: reads the invite code and type from the install data.
     */
    static final class InstallWakeUpCallback extends AppInstallAdapter {

        private WeakReference<RegisterActivity> mReference;

        InstallWakeUpCallback(RegisterActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onInstall(AppData appData) {
            // Returns early when the activity is gone or the install data is empty, leaving the
            // invite fields untouched.
            if (mReference == null || mReference.get() == null || TextUtils.isEmpty(appData.getData())) {
                return;
            }

            try {
                RegisterActivity activity = mReference.get();
                Logger.d("RegisterActivity", "onInstall getWakeUp : wakeupData = " + appData.toString());
                JSONObject jsonObject = new JSONObject(appData.getData());
                // optString and optInt give an empty string and 0 for missing keys, so valid JSON
                // overwrites both fields even when keys are absent; malformed JSON is caught below
                // and changes neither.
                activity.inviteCode = jsonObject.optString("inviteCode");
                activity.inviteType = jsonObject.optInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The loading is shown before authorizing; in onThirdPartyLoginResult, the failure, cancel and
     * unknown-code paths dismiss it.
     */
    private void thirdPartyLogin(String platformName) {
        showLoading("登录中...");
        ShareAuthorizer.authorize(platformName, (int resultCode, String result, Platform platform) -> onThirdPartyLoginResult(resultCode, result, platform));
    }

    // resultCode: 0 success, -1 failure, 1 cancelled
    private void onThirdPartyLoginResult(int resultCode, String result, Platform platform) {
        switch (resultCode) {
            // On Wechat success the loading stays up; LoginResultConsumer or
            // LoginErrorCallback dismisses it once the broadcast code has been exchanged.
            case 0:
                String name = platform.getName();
                switch (name) {
                    case "Wechat":
                        break;
                    case "QQ":
                    case "Weibo":
                        dismissLoading();
                        ToastUtils.showToast(App.getInstance(), "程序员正努力开发中");
                        break;
                    default:
                        break;
                }
                break;
            case -1:
                ToastUtils.showToast(App.getInstance(), "登录失败");
                dismissLoading();
                break;
            case 1:
                dismissLoading();
                Logger.d("RegisterActivity", "thirdPartyLogin: LOGIN_CODE_CANCEL");
                break;
            // Any result code other than 0, -1 or 1 still clears the loading.
            default:
                dismissLoading();
        }
    }

    // Receives the WeChat authorization code broadcast for LoginActivity
    private BroadcastReceiver smsCodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing or empty code is ignored; otherwise it is exchanged together with the
            // stored invite code and type.
            String code = intent.getStringExtra("code");
            if (TextUtils.isEmpty(code)) {
                return;
            }
            Disposable loginSub = ApiClient.getInstance().loginByWeixin(code, inviteCode, inviteType)
                    .subscribe(new LoginResultConsumer(RegisterActivity.this),
                            new LoginErrorCallback(RegisterActivity.this));
            disposables.add(loginSub);
        }
    };

    /**
     * Routes after a WeChat login by the returned UserInfo: no account goes to BindPhoneActivity,
     * an account with isComplete other than 1 goes to ChooseGenderActivity, and isComplete 1 goes
     * to MainActivity. In each case the activity then finishes with RESULT_OK.
     */
    static final class LoginResultConsumer implements Consumer {
        private WeakReference<RegisterActivity> mReference;

        LoginResultConsumer(RegisterActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            UserInfo userInfo = (UserInfo) o;

            RegisterActivity activity = mReference.get();
            if (activity != null) {
                activity.dismissLoading();
                if (TextUtils.isEmpty(userInfo.getAccount())) {
                    activity.startActivity(new Intent(activity, BindPhoneActivity.class));
                } else if (userInfo.getIsComplete() != 1) {
                    activity.startActivity(new Intent(activity, ChooseGenderActivity.class));
                } else {
                    activity.startActivity(new Intent(activity, MainActivity.class));
                }
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 注销广播接收者
        if (smsCodeReceiver != null) {
            unregisterReceiver(smsCodeReceiver);
        }
    }
}
