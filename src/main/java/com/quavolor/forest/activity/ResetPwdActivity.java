/*
 * Lets a user reset a password with a phone number, an SMS code and a new password. A click on the
 * fetch-code view checks the phone, disables that view and requests an SMS. On success,
 * FetchCodeConsumer starts a 60-tick, one-second countdown whose values CountdownConsumer writes
 * into the same view, re-enabling it at zero. A click on the reset button validates phone, code
 * and password in that order, shows a loading state and sends all three; ResetSuccessConsumer
 * finishes the activity on success. Each consumer holds the activity through a WeakReference, and
 * every subscription made here is added to the activity's disposables.
 */
package com.quavolor.forest.activity;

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
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;

import api.ApiClient;
import app.rx.SchedulerTransformers;
import app.util2.ToastUtils;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ResetPwdActivity extends BaseActivity {
    @BindView(R.id.iv_image)
    public ImageView mBarIvImage;
    @BindView(R.id.txt_title)
    public TextView mBarTitle;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.verification_code)
    EditText mVerificationCode;
    @BindView(R.id.fetch_code)
    TextView mFetchCode;
    @BindView(R.id.password)
    EditText mPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is inflated and the views are bound before super.onCreate, so the fields
        // below are already set when the base class's onCreate runs.
        setContentView(R.layout.activity_reset_pwd);
        ButterKnife.bind(this);

        super.onCreate(savedInstanceState);

        mBarTitle.setText("重置密码");
        mBarIvImage.setImageResource(R.mipmap.arrow_left);
        mBarIvImage.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.fetch_code, R.id.btn_reset, R.id.iv_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                // Validation runs phone, then code, then password. The first failing check shows
                // its own toast and returns, so one click shows at most one message.
                String phone = mPhone.getText().toString();
                // The toast has already been shown, so the handler only needs to return.
                if (isPhoneInvalid(phone)) {
                    return;
                }
                String code = mVerificationCode.getText().toString();
                boolean flag = false;
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(getApplicationContext(), "验证码不能为空");
                    flag = true;
                } else {
                    // matches() requires the whole input to be exactly six digits: "12345",
                    // "1234567" and "12345a" all fail, while "123456" passes.
                    Pattern pattern = Pattern.compile("[\\d]{6}");
                    Matcher matcher = pattern.matcher(code);
                    if (!matcher.matches()) {
                        ToastUtils.showToast(getApplicationContext(), "验证码错误");
                        flag = true;
                    }
                }
                if (flag) {
                    return;
                }

                String password = mPassword.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(getApplicationContext(), "密码不能为空");
                    flag = true;
                } else if (password.length() < 6 || password.length() > 16) {
                    ToastUtils.showToast(getApplicationContext(), "密码为6-16位字母或数字");
                    flag = true;
                }
                if (flag) {
                    return;
                }
                // The loading state is dismissed in the error callback below; on success the
                // activity finishes instead.
                showLoading("正在重置...");
                // Phone, code and password are sent exactly as typed, without trimming, after all
                // three checks have passed.
                Disposable d = ApiClient.getInstance()
                        .resetPassword(phone, code, password)
                        .subscribe(new ResetSuccessConsumer(this),
                                new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException exception) {
                                        dismissLoading();
                                        ToastUtils.showToast(App.getInstance(), "重置密码失败，请重试");
                                    }
                                });
                disposables.add(d);
                break;
            case R.id.fetch_code:
                phone = mPhone.getText().toString();
                if (isPhoneInvalid(phone)) {
                    return;
                }
                // The view is disabled before the request so repeated taps cannot send several SMS
                // requests. It is re-enabled by the error handler here, or at the end of the
                // countdown that a success starts.
                mFetchCode.setEnabled(false);
                d = ApiClient.getInstance()
                        .sendLoginSms(phone)
                        .subscribe(new FetchCodeConsumer(this),
                                new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException exception) {
                                        mFetchCode.setEnabled(true);
                                        String message = exception.getMessage();
                                        // Falls back to a generic toast when the exception carries
                                        // no message.
                                        ToastUtils.showToast(App.getInstance(), TextUtils.isEmpty(message) ? "获取验证码失败" : message);
                                    }
                                });
                disposables.add(d);
                break;
            case R.id.iv_image:
                onBackPressed();
                break;
        }
    }

    /**
     * Returns true, after already showing a toast, when phone is empty or is not "1" followed by
     * exactly ten digits. For example, a 10-digit value fails, and so does an 11-digit value
     * starting with 2. Callers only need to return on true.
     */
    private boolean isPhoneInvalid(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showToast(getApplicationContext(), "手机号不能为空");
            return true;
        } else {
            Pattern pattern = Pattern.compile("1[\\d]{10}");
            Matcher matcher = pattern.matcher(phone);
            if (!matcher.matches()) {
                ToastUtils.showToast(getApplicationContext(), "请填写正确的手机号");
                return true;
            }
        }
        return false;
    }

    /**
     * Receives the seconds left from countdownValue. Values above zero are shown as, for example,
     * "59s"; zero restores the button label and re-enables the view, lifting the lock set when the
     * code was requested. Nothing happens once the activity has been collected.
     */
    static final class CountdownConsumer implements Consumer<Integer> {
        private WeakReference<ResetPwdActivity> mReference;

        CountdownConsumer(ResetPwdActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Integer integer) throws Exception {
            ResetPwdActivity activity = mReference.get();
            if (activity != null) {
                if (integer == 0) {
                    activity.mFetchCode.setEnabled(true);
                    activity.mFetchCode.setText("获取验证码");
                } else {
                    activity.mFetchCode.setText(String.format(Locale.CHINESE, "%ds", integer));
                }
            }
        }
    }

    /**
     * Runs after the SMS request succeeds: it starts the countdown and shows the server's message
     * when there is one. The countdown's disposable goes into the activity's disposables alongside
     * the request subscriptions.
     */
    static final class FetchCodeConsumer implements Consumer<ResultObject> {
        private WeakReference<ResetPwdActivity> mReference;

        FetchCodeConsumer(ResetPwdActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) throws Exception {
            if (mReference != null && mReference.get() != null) {
                String msg = resultObject.getMsg();
                ResetPwdActivity activity = mReference.get();
                // Counts down once per second and re-enables the button at zero
                Disposable d = Flowable.interval(1L, TimeUnit.SECONDS)
                        .take(60L)
                        .onBackpressureDrop()
                        .map(ResetPwdActivity::countdownValue)
                        .compose(SchedulerTransformers.secondaryTransformer())
                        .subscribe(new CountdownConsumer(activity),
                                new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException exception) {
                                        // An error in the countdown stream re-enables the view so
                                        // a new code can be requested.
                                        activity.mFetchCode.setEnabled(true);
                                    }
                                });
                activity.disposables.add(d);
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(App.getInstance(), msg);
                }
            }
        }
    }

    /**
     * Maps an interval tick to the seconds left. take(60) lets steps 0 to 59 through, so step 0
     * (after one second) gives 60 - 0 - 1 = 59. Step 59 (after sixty seconds) gives 0, which
     * CountdownConsumer treats as the end.
     */
    private static Integer countdownValue(Long step) throws Exception {
        return (int) (60L - step - 1L);
    }

    /**
     * The success toast uses the application context, so it shows even if the activity has already
     * been collected; finish() is called only while the activity is still reachable.
     */
    static final class ResetSuccessConsumer implements Consumer<Object> {
        private WeakReference<ResetPwdActivity> mReference;

        ResetSuccessConsumer(ResetPwdActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object object) throws Exception {
            ToastUtils.showToast(App.getInstance(), "重置密码成功");

            if (mReference != null && mReference.get() != null) {
                mReference.get().finish();
            }
        }
    }
}
