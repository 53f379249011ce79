/*
 * Runs the login screen: phone-and-password login, third-party authorization and a debug-only
 * server picker. Their RxJava subscriptions all go into one CompositeDisposable, which onDestroy
 * disposes. onCreate must run first, because it creates that container and asks OpenInstall for
 * install data, which fills inviteCode and wakeUpType for the Wechat login request. It also
 * registers wechatReceiver and, while the first_active flag is set, reports the device id.
 * Successful logins go to LoginSuccessConsumer, which picks the next screen and finishes this one.
 * Failures go to errorConsumer.
 */
package com.quavolor.forest.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallAdapter;
import com.fm.openinstall.model.AppData;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.LoadingDialog;

import app.util2.DeviceIdUtils;
import app.util2.Logger;
import app.util2.MemoryLeakFixer;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import app.share.ShareAuthorizer;

import api.ApiClient;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class LoginActivity extends AppCompatActivity {

    /**
     * Bound by LoginActivity_ViewBinding when onCreate calls ButterKnife.bind, and read as the
     * phone number on each login tap.
     */
    @BindView(R.id.phone)
    EditText mPhone;

    @BindView(R.id.password)
    EditText mPassword;

    /**
     * Holds every subscription this activity starts (activation, logins, session checks) so
     * onDestroy can dispose them together; it is null until onCreate creates it.
     */
    private CompositeDisposable disposables;

    /**
     * Created by showLoading on first use and reused after that; hideLoading does nothing while it
     * is still null.
     */
    private LoadingDialog loadingDialog;
    /**
     * Built on the first hidden-gesture hit in a debug build and kept for later shows.
     */
    private Dialog serverDialog;

    /**
     * Uptimes of the last five login taps that did not send a request, oldest first; a zero means
     * no tap has filled that slot yet.
     */
    private long[] clickTimestamps = new long[5];
    /**
     * Set by WakeUpCallback from install data and sent with the Wechat login; stays null (and
     * wakeUpType 0) if no data has arrived yet.
     */
    private String inviteCode;
    private int wakeUpType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.registerActivity(this);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        // The light status bar flag needs API 23; layout-fullscreen lets the content draw under
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }

        disposables = new CompositeDisposable();
        // The callback holds the activity only weakly, so a late answer does not keep a destroyed
        // screen in memory.
        OpenInstall.getInstall(new WakeUpCallback(this));

        IntentFilter wechatIntentFilter = new IntentFilter();
        wechatIntentFilter.addAction("com.quavolor.forest.activity.LoginActivity.Wechat");
        // As in RegisterActivity, only the app's own broadcasts reach this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(wechatReceiver, wechatIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(wechatReceiver, wechatIntentFilter, getPackageName() + ".permission.NONE_EXTERNAL", null);
        }
        // FirstActiveConsumer clears the flag only on success and errors are ignored, so a failed
        // activation is tried again on the next onCreate.
        if (PrefsStore.getBoolean("first_active")) {
            String deviceId = DeviceIdUtils.getDeviceId(this);
            disposables.add(ApiClient.getInstance().activateDevice(deviceId).subscribe(new FirstActiveConsumer(),
                    new ForestErrorCallback() {
                        @Override
                        public void onError(ForestException e) {
                            // activation failures are ignored
                        }
                    }));
        }
    }

    @OnClick({R.id.forget_pwd, R.id.login, R.id.register, R.id.btn_qq, R.id.btn_wx, R.id.btn_wb})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.forget_pwd:
                startActivity(new Intent(LoginActivity.this,ResetPwdActivity.class));
                break;
            case R.id.login:
                final String phone = mPhone.getText().toString();
                final String password = mPassword.getText().toString();

                // Checks run phone first and stop at the first failure, so each tap shows at most
                // one toast.
                boolean phoneCorrect = false;
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.showToast(getApplicationContext(), "手机号不能为空");
                } else {
                    // matches() needs the whole input to be "1" plus exactly ten digits: an
                    // 11-digit number starting with 1 passes, while a 10-digit one or one with
                    // spaces fails.
                    Pattern pattern = Pattern.compile("1[\\d]{10}");
                    Matcher matcher = pattern.matcher(phone);
                    if (!matcher.matches()) {
                        ToastUtils.showToast(getApplicationContext(), "请填写正确的手机号");
                    } else {
                        phoneCorrect = true;
                    }
                }
                boolean passwordCorrect = false;
                if (phoneCorrect) {
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.showToast(getApplicationContext(), "密码不能为空");
                    } else if (password.length()<6||password.length()>16){
                        ToastUtils.showToast(getApplicationContext(),"密码错误");
                    }else {
                        passwordCorrect = true;
                    }
                    // Returning here skips the tap counting below, so only taps that fail
                    // validation count toward the hidden gesture.
                    if (passwordCorrect) {
                        showLoading();
                        disposables.add(ApiClient.getInstance().loginByMobile(phone, password)
                                .subscribe(new LoginSuccessConsumer(this), errorConsumer));
                        return;
                    }
                }

                // Five taps within 1.5 s with empty fields open the server picker in debug builds
                System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.length - 1);
                clickTimestamps[clickTimestamps.length - 1] = SystemClock.uptimeMillis();
                // After the shift, index 0 is the tap four taps back. Taps at 1000, 1300, 1600,
                // 1900 and 2200 ms give 1000 ≥ 2200 − 1500 = 700, which passes. Slots still zero
                // never pass, because uptime is well past 1500 ms.
                boolean isMoreThanThreeSecond = clickTimestamps[0] >= SystemClock.uptimeMillis() - 1500L;
                if (isMoreThanThreeSecond && TextUtils.isEmpty(password) && TextUtils.isEmpty(phone)) {
                    // Zeroing the window means five fresh taps are needed again, rather than every
                    // further tap reopening the picker.
                    for (int i = 0; i < clickTimestamps.length; ++i) {
                        clickTimestamps[i] = 0;
                    }

                    // In release builds the taps are still counted and reset; only the dialog is
                    // withheld.
                    if (App.getInstance().isDebug()) {
                        if (serverDialog == null) {
                            serverDialog = new Dialog(this, R.style.CommonDialogTheme);
                            View content = View.inflate(this, R.layout.dialog_user_center_server, null);
                            content.findViewById(R.id.server1).setOnClickListener(this::onServer1Clicked);
                            content.findViewById(R.id.server2).setOnClickListener(this::onServer2Clicked);
                            content.findViewById(R.id.server3).setOnClickListener(this::onServer3Clicked);
                            // The confirm handler gets the dialog content so it can read the typed
                            // field, not just the tapped button.
                            content.findViewById(R.id.confirm).setOnClickListener(view1 -> {
                                onCustomServerConfirm(content, view1);
                            });
                            // Outside touches don't close it; picking a server or confirming
                            // dismisses it.
                            serverDialog.setCanceledOnTouchOutside(false);
                            serverDialog.setContentView(content);
                            Window window = serverDialog.getWindow();
                            if (window != null) {
                                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                window.setGravity(Gravity.BOTTOM);
                                window.setWindowAnimations(R.style.main_menu_anim_style);
                            }
                        }
                        if (!serverDialog.isShowing()) {
                            serverDialog.show();
                        }
                    }
                }
                break;
            case R.id.register:
                Intent intent=new Intent(LoginActivity.this, RegisterActivity.class);
                // Request code 80 is matched in onActivityResult, where an OK result finishes this
                // screen too.
                startActivityForResult(intent,80);
                break;
            case R.id.btn_qq:
                thirdPartyLogin("QQ");
                break;
            case R.id.btn_wx:
                thirdPartyLogin("Wechat");
                break;
            case R.id.btn_wb:
                thirdPartyLogin("Weibo");
                break;
            default:
                break;
        }
    }

    /**
     * Shared by password and Wechat login. It always hides the loading dialog and shows a fixed
     * failure text when the exception has no message.
     */
    private ForestErrorCallback errorConsumer = new ForestErrorCallback() {
        @Override
        public void onError(ForestException e) {
            hideLoading();
            String errorMessage = e.getMessage();
            ToastUtils.showToast(App.getInstance(), TextUtils.isEmpty(errorMessage) ? "登录失败" : errorMessage);
        }
    };

    /**
     * Loading is shown before authorizing, so each branch below must hide it. On Wechat success it
     * stays up: the only Wechat login request here is made in wechatReceiver, whose success and
     * error handlers both hide it.
     */
    private void thirdPartyLogin(String name) {
        showLoading();
        ShareAuthorizer.authorize(name, (code, errorMessage, platform) -> {
            // Codes as handled here: 0 success, 1 cancel (logged only), -1 failure with a toast;
            // any other code just hides loading.
            switch (code) {
                case 0:
                    String platformName = platform.getName();
                    switch (platformName) {
                        case "Wechat":
                            break;
                        // QQ and Weibo authorizations that succeed send no login request and only
                        // show a notice.
                        case "QQ":
                            hideLoading();
                            ToastUtils.showToast(App.getInstance(), "程序员正努力开发中");
                            break;
                        case "Weibo":
                            hideLoading();
                            ToastUtils.showToast(App.getInstance(), "程序员正努力开发中");
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    hideLoading();
                    Logger.d("LoginActivity", "thirdPartyLogin: LOGIN_CODE_CANCEL");
                    break;
                case -1:
                    ToastUtils.showToast(App.getInstance(), "登录失败");
                    hideLoading();
                    break;
                default:
                    hideLoading();
                    break;
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Only RESULT_OK for request 80 (registration) closes the login screen; other results
        // leave it open.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case 80:
                    finish();
                    break;
            }
        }
    }

    /**
     * Reuses a single dialog, so repeated taps don't stack new ones.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(LoginActivity.this);
        }
        loadingDialog.showWithHint("登录中...");
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each preset uses the tapped label's text as the base URL, checks it with watchSession, then
     * closes the picker.
     */
    private void onServer1Clicked(View view) {
        String text = ((TextView) view).getText().toString();
        ApiClient.getInstance().setBaseUrl(text);
        watchSession();
        ToastUtils.showToast(App.getInstance(), "切换为" + text);
        serverDialog.dismiss();
    }

    private void onServer2Clicked(View view) {
        String text = ((TextView) view).getText().toString();
        ApiClient.getInstance().setBaseUrl(text);
        watchSession();
        ToastUtils.showToast(App.getInstance(), "切换为" + text);
        serverDialog.dismiss();
    }

    private void onServer3Clicked(View view) {
        String text = ((TextView) view).getText().toString();
        ApiClient.getInstance().setBaseUrl(text);
        watchSession();
        ToastUtils.showToast(App.getInstance(), "切换为" + text);
        serverDialog.dismiss();
    }

    /**
     * Same steps as the presets, but the URL comes from the server4 field the user typed in.
     */
    private void onCustomServerConfirm(View view, View view2) {
        String text = ((EditText) view.findViewById(R.id.server4)).getText().toString();
        ApiClient.getInstance().setBaseUrl(text);
        watchSession();
        ToastUtils.showToast(App.getInstance(), "切换为" + text);
        serverDialog.dismiss();
    }

    /**
     * Fetches the global index after a server switch; NoOpConsumer drops the result, but any error
     * finishes the activity.
     */
    private void watchSession() {
        disposables.add(ApiClient.getInstance().getGlobalIndex().subscribe(new NoOpConsumer(), new ForestErrorCallback() {
            @Override
            public void onError(ForestException e) {
                finish();
            }
        }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops pending login callbacks from acting on this destroyed screen; the
        // unregister pairs with the registration in onCreate.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        if (wechatReceiver != null) {
            unregisterReceiver(wechatReceiver);
        }

        App.unregisterActivity(this);

        MemoryLeakFixer.clearInputMethodLeak(this);

        MemoryLeakFixer.clearHuaweiLeaks();
    }

    /**
     * Receives OpenInstall install data and keeps the activity only through a weak reference, so a
     * late answer can't hold it.
     */
    static final class WakeUpCallback extends AppInstallAdapter {
        private WeakReference<LoginActivity> mReference;

        WakeUpCallback(LoginActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void onInstall(AppData wakeUpData) {
            // Returns early when the activity is gone or the data is empty, leaving inviteCode and
            // wakeUpType unchanged.
            if (mReference == null || mReference.get() == null || TextUtils.isEmpty(wakeUpData.getData())) {
                return;
            }
            try {
                LoginActivity activity = mReference.get();
                Logger.d("LoginActivity", "onInstall getWakeUp : wakeupData = " + wakeUpData.toString());
                JSONObject jsonObject = new JSONObject(wakeUpData.getData());
                // optString and optInt don't throw on missing keys: a missing inviteCode gives an
                // empty string and a missing type gives 0; only malformed JSON reaches the catch.
                activity.inviteCode = jsonObject.optString("inviteCode");
                activity.wakeUpType = jsonObject.optInt("type");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles success for both password and Wechat login, treating the emitted value as UserInfo.
     */
    static final class LoginSuccessConsumer implements Consumer {

        private WeakReference<LoginActivity> mReference;

        LoginSuccessConsumer(LoginActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(final Object o) throws Exception {
            UserInfo userInfo = (UserInfo) o;
            if (mReference != null && mReference.get() != null) {
                LoginActivity activity = mReference.get();
                if (activity != null) {
                    Intent intent;
                    activity.hideLoading();
                    // With no account the user goes to BindPhoneActivity. With an account, any
                    // isComplete other than 1 goes to ChooseGenderActivity and only 1 reaches
                    // MainActivity. The login screen finishes in every case.
                    if (TextUtils.isEmpty(userInfo.getAccount())) {
                        intent = new Intent(activity, BindPhoneActivity.class);
                    } else {
                        if (userInfo.getIsComplete() != 1) {
                            intent = new Intent(activity, ChooseGenderActivity.class);
                        } else {
                            intent = new Intent(activity, MainActivity.class);
                        }
                    }
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
    }

    /**
     * Clears first_active, and runs only after the activation call succeeds.
     */
    static final class FirstActiveConsumer implements Consumer {
        @Override
        public void accept(final Object o) throws Exception {
            PrefsStore.setBooleanFalse("first_active");
        }
    }

    /**
     * Lets watchSession subscribe just for its error path.
     */
    static final class NoOpConsumer implements Consumer {
        @Override
        public void accept(final Object o) throws Exception {

        }
    }

    /**
     * 通过广播把wechatcode传到LoginActivity
     */
    private BroadcastReceiver wechatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without a code extra are ignored. Otherwise the code goes to the Wechat
            // login with the invite data WakeUpCallback stored, or null and 0 if none came.
            String wechatCode = intent.getStringExtra("code");
            if (!TextUtils.isEmpty(wechatCode)){
                Disposable disposable = ApiClient.getInstance()
                        .loginByWeixin(wechatCode, inviteCode, wakeUpType)
                        .subscribe(new LoginSuccessConsumer(LoginActivity.this), errorConsumer);
                // Kept in disposables so onDestroy cancels it if the answer is still pending.
                LoginActivity.this.disposables.add(disposable);
            }
        }
    };
}
