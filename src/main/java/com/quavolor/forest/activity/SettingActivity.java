/*
 * Runs the settings screen. It shows the signed-in user's masked phone number and the image-cache
 * size, and turns each row's click into binding a phone, clearing caches, opening another screen
 * or logging out. initData() reads the user row for the uid stored in preferences, and it runs
 * again when the phone-binding screen returns OK. Cache clearing and logout run as RxJava streams
 * added to the inherited disposables. Their UI follow-up lives in static consumers that hold the
 * activity only weakly, so a late result neither keeps a closed screen alive nor updates it.
 */
package com.quavolor.forest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.ApiClient;
import app.db.DatabaseManager;
import app.nim.NimManager;
import app.rx.SchedulerTransformers;
import app.util2.FileUtils;
import app.util2.GestureKeyStore;
import app.util2.Logger;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.DoubleTipDialog;
import com.quavolor.forest.widget.UserCenterItem;

import io.reactivex.Flowable;

import java.lang.ref.WeakReference;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.layout_phone)
    UserCenterItem mLayoutPhone;
    @BindView(R.id.layout_clear)
    UserCenterItem mLayoutClear;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;

    /**
     * Built on the first logout tap and reused on later taps.
     */
    private DoubleTipDialog logoutDialog;

    /**
     * Set by initData(). It stays null when no row exists for the stored uid, and then a tap on
     * the phone row does nothing.
     */
    private UserInfo mUserInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        mTxtTitle.setText("设置");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
        initData();
    }

    private void initData() {
        mUserInfo = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
        if (mUserInfo != null) {
            String phone = mUserInfo.getAccount();
            /*未绑定手机号时不显示*/
            if (phone != null && phone.length() >= 7) {
                // Masks the middle of the account: for example, 13812345678 becomes 138****5678,
                // which is the first three characters, four stars, then everything from index 7
                // on. Accounts shorter than 7 characters leave the row unchanged, so substring(7)
                // never goes out of range.
                mLayoutPhone.setContent(phone.substring(0, 3) + "****" + phone.substring(7));
            }
        }
        // Shows the size that FileUtils reports. ClearCacheConsumer replaces it with 0KB after a
        // successful clear.
        mLayoutClear.setContent(FileUtils.getCacheSize());
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.iv_image, R.id.layout_phone, R.id.layout_clear, R.id.layout_message_push, R.id.layout_password, R.id.layout_gesture_password, R.id.layout_user_agreement, R.id.layout_about, R.id.layout_logout})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            /*关闭当前页面返回上一个页面*/
            case R.id.iv_image:
                onBackPressed();
                break;
            /*打开手机设置界面*/
            case R.id.layout_phone:
                // Phone binding opens only when a user row exists and its account is empty.
                // Request code 64 is matched in onActivityResult to refresh the row.
                if (mUserInfo != null && TextUtils.isEmpty(mUserInfo.getAccount())) {

                    intent = new Intent(SettingActivity.this, BindPhoneActivity.class);
                    intent.putExtra("next", 0);
                    startActivityForResult(intent, 64);

                }
                break;
            /*清除图片缓存*/
            case R.id.layout_clear:

                /*清除Glide缓存*/
                Glide.get(App.getInstance()).clearMemory();

                /*在后台清除磁盘缓存*/
                Disposable clearDisposable = Flowable.just("").doOnNext(s -> clearCache(s))
                        .compose(SchedulerTransformers.secondaryTransformer())
                        .subscribe(new ClearCacheConsumer(this), new ForestErrorCallback());
                // The memory cache was cleared above, directly on the click thread. The disk part
                // runs inside the stream through clearCache(), because Glide expects clearMemory()
                // on the main thread and clearDiskCache() off it. The single emitted item only
                // triggers the work.
                disposables.add(clearDisposable);

                break;
            /*打开消息推送界面*/
            case R.id.layout_message_push:
                intent = new Intent(this, MessagePushActivity.class);
                int userGender = intent.getIntExtra("gender", 0);
                intent.putExtra("gender", userGender);
                startActivity(intent);
                break;
            /*打开修改密码界面*/
            case R.id.layout_password:
                openActivity(ChangePasswordActivity.class);
                break;
            case R.id.layout_gesture_password:
                intent = new Intent(this, AppLockActivity.class);
                // The from extra tells AppLockActivity which screen opened it. SplashActivity puts
                // its own name in the same extra.
                intent.putExtra("from", "SettingActivity");
                startActivity(intent);
                break;
            /* 打开用户许可界面*/
            case R.id.layout_user_agreement:
                intent = new Intent(SettingActivity.this, UserAgreementActivity.class);
                // Uses a protocol URL saved in preferences under urlPact if there is one, and
                // otherwise the API base URL plus /protocol.html. UserAgreementActivity reads it
                // from the protocol extra and loads it in a WebView.
                String pactUrl = PrefsStore.getString("urlPact", ApiClient.baseUrl + "/protocol.html");
                intent.putExtra("protocol", pactUrl);
                intent.putExtra("title", "城市森林许可及服务协议");
                startActivity(intent);
                break;
            /*打开关于我们界面*/
            case R.id.layout_about:
                openActivity(AboutActivity.class);
                break;
            /*退出登录*/
            case R.id.layout_logout:
                // The dialog and its callback are built once. The isShowing() check keeps a
                // repeated tap from showing the dialog twice.
                if (logoutDialog == null) {
                    logoutDialog = new DoubleTipDialog(this);
                    logoutDialog.setTitleText("提示");
                    logoutDialog.setTipText("确定退出登录吗？");
                    logoutDialog.listener = new DoubleTipDialog.ConfirmCallback() {
                        @Override
                        public void confirm() {
                            // When the server answers, clearDataAndExit() wipes local user data,
                            // and only then does the stream switch to the main thread, where
                            // LogoutConsumer finishes the logout. The error handler performs the
                            // same sign-out and navigation but skips clearDataAndExit(), so a
                            // request that fails before emitting leaves the stored user data in
                            // place.
                            Disposable disposable = ApiClient.getInstance().logout()
                                    .doOnNext(resultObject -> SettingActivity.clearDataAndExit(resultObject))
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new LogoutConsumer(SettingActivity.this),
                                            new ForestErrorCallback() {
                                                @Override
                                                public void onError(ForestException e) {
                                                    /*清除Glide缓存*/
                                                    NimManager.logout();
                                                    Glide.get(App.getInstance()).clearMemory();
                                                    startActivity(new Intent(SettingActivity.this, LoginActivity.class));
                                                    App.finishActivities(SettingActivity.this);
                                                }
                                            });
                            disposables.add(disposable);
                        }

                        @Override
                        public void cancel() {

                        }
                    };
                }
                if (!logoutDialog.isShowing()) {
                    logoutDialog.show();
                }
                break;
        }
    }

    /**
     * 清除缓存
     */
    private static void clearCache(String s) throws Exception {
        // The parameter is ignored; only the emission matters. Clears Glide's disk cache and the
        // app's own image cache files.
        Glide.get(App.getInstance()).clearDiskCache();
        FileUtils.clearImageCache();
    }

    /**
     * 清除用户数据
     */
    private static void clearDataAndExit(ResultObject resultObject) throws Exception {
        // Runs in doOnNext before observeOn, so it executes on the thread the logout call emits
        // on, before any UI work. The steps run in order: gesture key, database, user preferences,
        // then image caches. If any step throws, the stream errors and the error handler's
        // navigation runs instead.
        Logger.e("SettingActivity", "doNext: 清理数据 退出到登录界面");
        /*清除手势密码*/
        GestureKeyStore dataHelper = new GestureKeyStore();
        dataHelper.saveGesture(null);
        /*清除数据库*/
        DatabaseManager.getInstance().clearAll();
        PrefsStore.clearUser();
        /* 清除Glide缓存*/
        Glide.get(App.getInstance()).clearDiskCache();
        FileUtils.clearImageCache();
    }

    /**
     * After the disk clear, resets the cache row to 0KB and shows a toast. If the activity was
     * collected before the clear finished, nothing is shown.
     */
    static final class ClearCacheConsumer implements Consumer {

        private WeakReference<SettingActivity> mReference;

        ClearCacheConsumer(SettingActivity settingActivity) {
            this.mReference = new WeakReference<>(settingActivity);
        }

        @Override
        public void accept(Object obj) throws Exception {
            if (mReference != null && mReference.get() != null) {
                mReference.get().mLayoutClear.setContent("0KB");
                ToastUtils.showToast(App.getInstance(), "已清除图片缓存");
            }
        }
    }

    /**
     * Finishes a successful logout on the main thread: it signs out of NIM, drops Glide's memory
     * cache, starts LoginActivity and passes this screen to App.finishActivities. None of this
     * runs if the activity has already been collected.
     */
    static final class LogoutConsumer implements Consumer {

        private WeakReference<SettingActivity> mReference;

        LogoutConsumer(SettingActivity settingActivity) {
            this.mReference = new WeakReference<>(settingActivity);
        }

        @Override
        public void accept(Object resultObject) throws Exception {
            if (mReference != null && mReference.get() != null) {
                SettingActivity settingActivity = mReference.get();
                /*清除Glide缓存*/
                NimManager.logout();
                Glide.get(App.getInstance()).clearMemory();

                Intent intent = new Intent(settingActivity, LoginActivity.class);
                settingActivity.startActivity(intent);
                App.finishActivities(settingActivity);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 64 comes from the phone-binding launch. Reloading shows the newly bound
        // number in masked form.
        if (resultCode == RESULT_OK && requestCode == 64) {
            initData();
        }
    }
}
