/*
 * Binds a phone number to the account using an SMS code and a password. Sending a code first
 * validates the phone and disables the send button. On success, SendSmsConsumer starts a 60-second
 * countdown, and CountdownConsumer writes the remaining seconds on the button and re-enables it at
 * zero. Confirm validates the phone, the code and the password in that order, then calls
 * bindMobile. BindSuccessConsumer then opens either MainActivity or ChooseGenderActivity. The back
 * arrow calls PrefsStore.clearUser and returns to LoginActivity.
 */
package com.quavolor.forest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;

import api.ApiClient;

import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.Flowable;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;
import app.rx.SchedulerTransformers;
import io.reactivex.functions.Consumer;

public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_verify_code)
    EditText mEtVerifyCode;
    @BindView(R.id.tv_send_sms)
    TextView mTvSendSms;
    @BindView(R.id.et_password)
    EditText mEtPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        // Swipe-back is turned off so a swipe cannot leave this screen and skip the user clearing
        // done by the back arrow.
        getSwipeBackLayout().setEnableGesture(false);

        mTxtTitle.setText("绑定手机号");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_image, R.id.tv_send_sms, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                PrefsStore.clearUser();
                startActivity(new Intent(BindPhoneActivity.this, LoginActivity.class));
                finish();
                break;
            case R.id.tv_send_sms:
                String phone = mEtPhone.getText().toString();
                if (!isPhoneValid(phone)) {
                    return;
                }
                showLoading(null);
                // The button stays disabled to stop repeated sends. The error callback re-enables
                // it, and on success only the end of the countdown does.
                mTvSendSms.setEnabled(false);
                ApiClient.getInstance();
                Disposable disposable =
                        ApiClient.sendUserSms(phone)
                                .subscribe(new SendSmsConsumer(BindPhoneActivity.this), new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException e) {
                                        mTvSendSms.setEnabled(true);
                                        dismissLoading();
                                        String errMsg = e.getMessage();
                                        if (TextUtils.isEmpty(errMsg))
                                            errMsg = "发送验证码失败";
                                        ToastUtils.showToast(App.getInstance(), errMsg);
                                    }
                                });
                disposables.add(disposable);
                break;
            case R.id.confirm:
                String phone1 = mEtPhone.getText().toString();
                String verifyCode = mEtVerifyCode.getText().toString();
                String password = mEtPassword.getText().toString();
                if (!isPhoneValid(phone1)) {
                    return;
                }
                // Each check shows its own toast and returns early, so the user sees only the
                // first failing rule.
                boolean isVerifyCodeValid = true;
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtils.showToast(App.getInstance(), "请输入验证码");
                    isVerifyCodeValid = false;
                } else if (!Pattern.compile("[\\d]{6}").matcher(verifyCode).matches()) {
                    ToastUtils.showToast(getApplicationContext(), "验证码错误");
                    isVerifyCodeValid = false;
                }

                if (!isVerifyCodeValid)
                    return;

                boolean isPasswordValid = true;
                if (TextUtils.isEmpty(password)) {
                    isPasswordValid = false;
                    ToastUtils.showToast(getApplicationContext(), "密码不能为空");
                } else if (password.length() < 6 || password.length() > 16) {
                    isPasswordValid = false;
                    ToastUtils.showToast(getApplicationContext(), "密码为6-16位字母或数字");
                }

                if (!isPasswordValid)
                    return;
                showLoading("绑定中...");
                ApiClient.getInstance();
                Disposable disposable1 = ApiClient.bindMobile(phone1, password, verifyCode).subscribe(new BindSuccessConsumer(BindPhoneActivity.this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        dismissLoading();
                        String errorMsg = e.getMessage();
                        if (TextUtils.isEmpty(errorMsg))
                            errorMsg = "绑定手机号失败";
                        ToastUtils.showToast(App.getInstance(), errorMsg);
                    }
                });
                disposables.add(disposable1);
                break;
            default:
                break;
        }
    }

    static final class SendSmsConsumer implements Consumer {

        private WeakReference<BindPhoneActivity> mReference;

        SendSmsConsumer(BindPhoneActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object t) throws Exception {
            if (mReference == null || mReference.get() == null)
                return;
            ToastUtils.showToast(App.getInstance(), "发送验证码成功");
            BindPhoneActivity activity = mReference.get();
            // Closes the loading indicator that the send-SMS click opened, before the countdown
            // starts.
            activity.dismissLoading();
            // Ticks once per second, mapped to the remaining seconds
            Disposable disposable =
                    Flowable.interval(1L, TimeUnit.SECONDS)
                            .take(60L)
                            .onBackpressureDrop()
                            .map(mLong -> (int) (60L - mLong - 1L))
                            .compose(SchedulerTransformers.secondaryTransformer())
                            .subscribe(new CountdownConsumer(activity), new ForestErrorCallback() {
                                @Override
                                public void onError(ForestException e) {
                                    // If the countdown fails before reaching zero, this re-enables
                                    // the button so the user can request a code again.
                                    activity.mTvSendSms.setEnabled(true);
                                }
                            });
            activity.disposables.add(disposable);

        }
    }

    static final class CountdownConsumer implements Consumer {

        private WeakReference<BindPhoneActivity> mReference;

        CountdownConsumer(BindPhoneActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object t) throws Exception {
            Integer value = (Integer) t;
            BindPhoneActivity activity = mReference.get();
            if (activity == null)
                return;

            // Zero is the last tick. It restores the button's text and makes it clickable again.
            if (value == 0) {
                activity.mTvSendSms.setEnabled(true);
                activity.mTvSendSms.setText("获取验证码");
                return;
            }
            // Every other tick shows the seconds left, so 42 becomes "42s".
            activity.mTvSendSms.setText(String.format(Locale.CHINESE, "%ds", value));
        }
    }

    static final class BindSuccessConsumer implements Consumer {

        private WeakReference<BindPhoneActivity> mReference;

        BindSuccessConsumer(BindPhoneActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object t) throws Exception {
            UserInfo userInfo = (UserInfo) t;
            // The success toast uses the application context, so it shows even when the activity
            // has already been collected.
            ToastUtils.showToast(App.getInstance(), "绑定手机成功");
            if (mReference == null || mReference.get() == null)
                return;

            BindPhoneActivity activity = mReference.get();
            activity.dismissLoading();
            // An isComplete value of exactly 1 goes to MainActivity. Any other value sends the
            // user to ChooseGenderActivity first.
            if (userInfo.getIsComplete() == 1)
                activity.startActivity(new Intent(activity, MainActivity.class));
            else
                activity.startActivity(new Intent(activity, ChooseGenderActivity.class));
            activity.finish();
        }
    }

    /**
     * Checks the phone and shows a toast on failure. The number must be "1" followed by ten
     * digits, with matches() covering the whole string: "12345678901" passes, while "2345678901"
     * and "1234567890" fail.
     */
    private static boolean isPhoneValid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(App.getInstance(), "请输入手机号");
            return false;
        }
        if (!Pattern.compile("1[\\d]{10}").matcher(phone).matches()) {
            ToastUtils.showToast(App.getInstance(), "请填写正确的手机号");
            return false;
        }
        return true;
    }

}
