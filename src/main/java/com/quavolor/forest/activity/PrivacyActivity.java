/*
 * Shows and edits the current user's privacy settings: a single-choice privacy level plus switches
 * for distance, account and video-verification visibility. Initial values come from the locally
 * stored UserInfo for the stored uid. Each control pushes its changes into its own PublishSubject,
 * and a debounced pipeline then sends one setPrivacy request through saveSettings. Levels 2 and 3
 * must first be confirmed in dialogs, and level 2 also collects a fee. A failed request reverts
 * the affected controls through SettingErrorHandler, and onStop copies the controls' current state
 * back into the local UserInfo record.
 */
package com.quavolor.forest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.quavolor.forest.widget.AlbumPaymentDialog;
import com.quavolor.forest.widget.DoubleTipDialog;
import com.quavolor.forest.widget.NoTitleDialog;
import com.quavolor.forest.widget.SingleSelectView;
import com.quavolor.forest.widget.SwitchItem;

import app.db.DatabaseManager;
import app.util2.Logger;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import api.ApiClient;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

/**
 * 设置-隐私设置
 */
public class PrivacyActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.personal_select)
    SingleSelectView mPersonalSelect;
    @BindView(R.id.tb_hide_distance)
    SwitchItem mTbHideDistance;
    @BindView(R.id.hide_account_tip)
    TextView mHideAccountTip;
    @BindView(R.id.tb_hide_account)
    SwitchItem mTbHideAccount;
    @BindView(R.id.block_title_verify_video)
    View mTitle;
    @BindView(R.id.tb_hide_verify_video)
    SwitchItem mTbHideVerifyVideo;

    /**
     * Each subject receives raw control changes, which the pipelines built in onCreate debounce
     * before saving; privacy values pushed here are 1-based.
     */
    private PublishSubject<Integer> privacySubject;
    private PublishSubject<Boolean> locationSubject;
    private PublishSubject<Boolean> accountSubject;
    private PublishSubject<Boolean> videoVerifySubject;

    /**
     * Null when no record exists for the stored uid; then no pipeline is subscribed, control
     * changes are never sent, and onStop returns early.
     */
    private UserInfo mUserInfo;
    /**
     * Compared with 1 to decide the account tip's visibility, the unverified-user branch and the
     * wording of the pay dialog.
     */
    private int gender;
    String nickname;
    String avatar;
    private DoubleTipDialog tipDialog;
    private NoTitleDialog payDialog;
    private NoTitleDialog homepageDialog;
    AlbumPaymentDialog albumPaymentDialog;
    // 相册留步费
    int photoLookCash = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy);
        ButterKnife.bind(this);

        privacySubject = PublishSubject.create();
        locationSubject = PublishSubject.create();
        accountSubject = PublishSubject.create();
        videoVerifySubject = PublishSubject.create();

        mTxtTitle.setText("隐私设置");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);

        mPersonalSelect.setChooseListener( (index) -> onPrivacySelected(index));
        mTbHideDistance.setOnCheckedChangeListener( (index, isChecked) -> onLocationSwitchChanged(index, isChecked));
        mTbHideAccount.setOnCheckedChangeListener( (index, isChecked) -> onAccountSwitchChanged(index, isChecked));
        mTbHideVerifyVideo.setOnCheckedChangeListener( (index, isChecked) -> onVideoVerifySwitchChanged(index, isChecked));

        // The uid comes from preferences, and all remaining setup depends on finding that user in
        // the local database.
        mUserInfo = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
        if (mUserInfo != null) {
            gender = mUserInfo.getGender();
            nickname = mUserInfo.getNickname();
            avatar = mUserInfo.getAvatar();
            int privacyStatus = mUserInfo.getPrivacyStatus();
            // A stored status of 0 shows the switch checked and 1 unchecked; onStop and the update
            // methods use the same mapping in reverse.
            boolean showLocation = mUserInfo.getLocationStatus() == 0;
            boolean showAccount = mUserInfo.getAccountStatus() == 0;
            boolean showVideoVerify = mUserInfo.getVideoVerifyStatus() == 0;

            mHideAccountTip.setVisibility(gender == 1 ? View.VISIBLE : View.GONE);
            // The video-verification switch and its heading appear only when verifyStatus is 2.
            if (mUserInfo.getVerifyStatus() == 2) {
                mTbHideVerifyVideo.setVisibility(View.VISIBLE);
                mTitle.setVisibility(View.VISIBLE);
            } else {
                mTbHideVerifyVideo.setVisibility(View.GONE);
                mTitle.setVisibility(View.GONE);
            }

            // The stored status is 1-based and the selector index 0-based, so status 2 selects
            // index 1. These setters run before the pipelines below subscribe, so any change event
            // they raise reaches a PublishSubject with no subscribers and is dropped rather than
            // sent to the server.
            mPersonalSelect.setSelect(privacyStatus - 1);
            mTbHideDistance.setChecked(showLocation);
            mTbHideAccount.setChecked(showAccount);
            mTbHideVerifyVideo.setChecked(showVideoVerify);

            // 快速选择设置隐私状态时，设置太频繁，屏蔽后面快速点击的设置
            Disposable privacyChange = privacySubject.throttleWithTimeout(200, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(privacy -> handlePrivacyStatus(privacy));

            // 快速选择设置是否隐藏距离时，设置太频繁，屏蔽后面快速点击的设置
            Disposable locationChange = locationSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(isHide -> updateLocationStatus(isHide));

            // 快速选择设置是否隐藏账号时，设置太频繁，屏蔽后面快速点击的设置
            Disposable accountChange = accountSubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(isHide -> updateAccountStatus(isHide));

            // 快速选择设置是否隐藏视频认证时，设置太频繁，屏蔽后面快速点击的设置
            Disposable videoVerifyChange = videoVerifySubject.throttleWithTimeout(800, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .subscribe(isHide -> updateVideoVerifyStatus(isHide));

            // These subscriptions join the inherited disposables collection, as the request
            // subscriptions in saveSettings do.
            disposables.add(privacyChange);
            disposables.add(locationChange);
            disposables.add(accountChange);
            disposables.add(videoVerifyChange);
        }
    }

    /**
     * Converts the 0-based index to the 1-based status; for example, index 2 becomes status 3,
     * which leads to the homepage confirmation branch.
     */
    private void onPrivacySelected(int index) {
        privacySubject.onNext(index + 1);
    }

    /**
     * The index argument is ignored; only the checked flag is debounced and saved.
     */
    private void onLocationSwitchChanged(int index, boolean isChecked) {
        locationSubject.onNext(isChecked);
    }

    private void onAccountSwitchChanged(int index, boolean isChecked) {
        accountSubject.onNext(isChecked);
    }

    private void onVideoVerifySwitchChanged(int index, boolean isChecked) {
        videoVerifySubject.onNext(isChecked);
    }

    // 处理切换隐私状态的弹窗提示
    private void handlePrivacyStatus(Integer privacy) throws Exception {
        // Runs on the main thread after 200 ms without a new selection, because it may show
        // dialogs. Only levels 2 and 3 need confirmation, and any other level is saved at once
        // with a fee of -1.
        if (privacy == 2) { // 相册付费
            // 当前用户未认证，弹框提示，否则弹框提示设置留步费
            if (mUserInfo.getVerifyStatus() == 0) {
                // An unverified user with gender 1 is offered verification. For any other gender
                // this branch is treated as bad data: the selector's restore() is called and the
                // case is logged.
                if (gender == 1) {
                    // Each dialog is created on first use and reused afterwards, and the isShowing
                    // check keeps rapid events from showing it twice.
                    if (tipDialog == null) {
                        tipDialog = new DoubleTipDialog(this);
                        tipDialog.setTitleText("你还没有进行认证");
                        tipDialog.setTipText("认证你的真实性后，才能设置相册付费查看。");
                        tipDialog.listener = confirmListener;
                    }

                    if (!tipDialog.isShowing()) {
                        tipDialog.show();
                    }
                } else {
                    ToastUtils.showToast(App.getInstance(),"非可靠用户，请先完善资料");

                    mPersonalSelect.restore();
                    Logger.e("PrivacyActivity", "initData: 数据错误：当前男性用户未认证，不符合注册即可靠状态");
                }
            } else {
                // A verified user confirms twice, first the notice dialog and then
                // AlbumPaymentDialog to enter a fee. Only an entered amount reaches
                // applySetting(2, amount), and each cancel path calls restore() on the selector.
                if (payDialog == null) {
                    int width = (int) getResources().getDimension(R.dimen.dialog_with_tip_notitle_width);
                    payDialog = new NoTitleDialog(this, width);
                    String sex = gender == 1 ? "男" : "女";
                    payDialog.setTipText("所有" + sex + "士必须付费才能查看你的相册，费用由你定价，这有可能会降低你的访问量");
                    payDialog.listener = new NoTitleDialog.ResultListener() {
                        @Override
                        public void onConfirm(int track) {
                            if (albumPaymentDialog == null) {
                                albumPaymentDialog = new AlbumPaymentDialog(PrivacyActivity.this,
                                        nickname, avatar, new AlbumPaymentDialog.PaymentCallback() {
                                    @Override
                                    public void onAmountEntered(int amount) {
                                        // The amount is kept even if the request later fails,
                                        // because onStop copies any non-negative value into the
                                        // local record.
                                        photoLookCash = amount;
                                        applySetting(2, amount);
                                    }

                                    @Override
                                    public void cancel() {
                                        mPersonalSelect.restore();
                                    }
                                });
                            }

                            if (!albumPaymentDialog.isShowing()) {
                                albumPaymentDialog.show();
                            }
                        }

                        @Override
                        public void cancel() {
                            mPersonalSelect.restore();
                        }
                    };
                }

                if (!payDialog.isShowing()) {
                    payDialog.show();
                }
            }
        } else if (privacy == 3) { // 需要相册验证才能查看主页
            // Level 3 is saved only after the user confirms, and no fee is sent.
            if (homepageDialog == null) {
                int width = (int) getResources().getDimension(R.dimen.dialog_with_tip_notitle_width);
                homepageDialog = new NoTitleDialog(this, width);
                homepageDialog.setTipText("所有人都必须发照片让你验证身份后\n才能浏览你的主页，确定吗？");
                homepageDialog.listener = new NoTitleDialog.ResultListener() {
                    @Override
                    public void onConfirm(int track) {
                        applySetting(3, -1);
                    }

                    @Override
                    public void cancel() {
                        mPersonalSelect.restore();
                    }
                };
            }

            if (!homepageDialog.isShowing()) {
                homepageDialog.show();
            }
        } else {
            applySetting(privacy, -1);
        }
    }

    /**
     * Called off the main thread once 800 ms pass with no further toggles, so only the last state
     * of a burst is sent. A checked switch is sent as 0 and an unchecked one as 1. The other
     * fields are -1, which marks them as left out of this request; SettingErrorHandler relies on
     * that.
     */
    private void updateLocationStatus(Boolean isHide) throws Exception {
        int status = isHide ? 0 : 1;
        saveSettings(-1, -1, status, -1, -1);
    }

    private void updateAccountStatus(Boolean isHide) throws Exception {
        int status = isHide ? 0 : 1;
        saveSettings(-1, -1, -1, status, -1);
    }

    private void updateVideoVerifyStatus(Boolean isHide) throws Exception {
        int status = isHide ? 0 : 1;
        saveSettings(-1, -1, -1, -1, status);
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
       this.onBackPressed();
    }

    /**
     * Set when the instance is constructed, so it exists before tipDialog is created in
     * handlePrivacyStatus. Confirming calls restore(), opens VerifyActivity and closes this
     * screen; cancelling only calls restore().
     */
    private DoubleTipDialog.ConfirmCallback confirmListener = new DoubleTipDialog.ConfirmCallback() {
        @Override
        public void confirm() {
            mPersonalSelect.restore();
            Intent intent = new Intent(PrivacyActivity.this, VerifyActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void cancel() {
            mPersonalSelect.restore();
        }
    };

    /**
     * Stores what the controls show now, not what the server confirmed; a failed request has
     * already reset its controls in SettingErrorHandler if its error arrived earlier.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mUserInfo == null) {
            return;
        }

        // Converts the index back to the 1-based status, matching onPrivacySelected.
        int tag = mPersonalSelect.getSelectIndex();
        mUserInfo.setPrivacyStatus(tag + 1);

        // A checked switch is stored as 0 and an unchecked one as 1, the inverse of the reading in
        // onCreate.
        boolean isHideDistance = !mTbHideDistance.isChecked();
        mUserInfo.setLocationStatus(isHideDistance ? 1 : 0);

        boolean isHideAccount = !mTbHideAccount.isChecked();
        mUserInfo.setAccountStatus(isHideAccount ? 1 : 0);

        boolean isHideVideoVerify = !mTbHideVerifyVideo.isChecked();
        mUserInfo.setVideoVerifyStatus(isHideVideoVerify ? 1 : 0);

        // -1 means no fee was entered on this screen, so the stored fee is left unchanged.
        if (photoLookCash >= 0) {
            mUserInfo.setPhotoLookCash(photoLookCash);
        }
        DatabaseManager.getInstance().updateUserInfo(mUserInfo);

        // Only the two payment dialogs are dismissed here; the verification tip and homepage
        // dialogs are left as they are.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }

        if (albumPaymentDialog != null && albumPaymentDialog.isShowing()) {
            albumPaymentDialog.dismiss();
        }
    }

    // 设置隐私状态，相册付费(2)时附带费用
    final void applySetting(int privacy, int amount) {
        saveSettings(privacy, amount, -1, -1, -1);
    }

    /**
     * Sends all five fields in one request. The error handler gets every field except cash, so it
     * can tell which controls to reset.
     */
    private void saveSettings(int privacyStatus, int cash, int locationStatus, int accountStatus,
            int cellVideoStatus) {
        Disposable disposable = ApiClient.getInstance()
                .setPrivacy(privacyStatus, cash, locationStatus, accountStatus, cellVideoStatus)
                .subscribe(new SettingSuccessHandler(this),
                        new SettingErrorHandler(this, privacyStatus, locationStatus, accountStatus,
                                cellVideoStatus));

        disposables.add(disposable);
    }

    /**
     * Holds the activity weakly so that a late response does not keep a finished activity
     * reachable, and resets only the fields that were part of the failed request.
     */
    static final class SettingErrorHandler extends ForestErrorCallback {
        private WeakReference<PrivacyActivity> mReference;
        private int privacyStatus;
        private int locationStatus;
        private int accountStatus;
        private int videoVerifyStatus;

        SettingErrorHandler(PrivacyActivity activity, int privacyStatus, int locationStatus,
                int accountStatus, int videoVerifyStatus) {
            mReference = new WeakReference<>(activity);
            this.privacyStatus = privacyStatus;
            this.locationStatus = locationStatus;
            this.accountStatus = accountStatus;
            this.videoVerifyStatus = videoVerifyStatus;
        }

        @Override
        public void onError(ForestException e) {
            ToastUtils.showToast(App.getInstance(), "设置失败");

            // If the activity has been collected, only the toast is shown.
            if (mReference != null && mReference.get() != null) {
                PrivacyActivity activity = mReference.get();
                // Privacy is checked with > 0 because its statuses start at 1, while the switch
                // fields use >= 0 because 0 is a real value. Example: checking the distance switch
                // sends locationStatus 0, and on failure setChecked(0 == 1) unchecks it again.
                if (privacyStatus > 0) {
                    activity.mPersonalSelect.restore();
                }
                if (locationStatus >= 0) {
                    // 还原状态：隐藏距离
                    activity.mTbHideDistance.setChecked(this.locationStatus == 1);
                }
                if (accountStatus >= 0) {
                    // 还原状态：隐藏账号
                    activity.mTbHideAccount.setChecked(accountStatus == 1);
                }
                if (videoVerifyStatus >= 0) {
                    // 还原状态：隐藏视频认证
                    activity.mTbHideVerifyVideo.setChecked(videoVerifyStatus == 1);
                }
            }
        }
    }

    // 保存成功，提示设置成功
    static final class SettingSuccessHandler implements Consumer {
        /**
         * Uses the same weak reference as the error handler, so the success toast is skipped once
         * the activity has been collected.
         */
        private WeakReference<PrivacyActivity> mReference;

        SettingSuccessHandler(PrivacyActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            if (mReference != null && mReference.get() != null) {
                ToastUtils.showToast(App.getInstance(),"设置成功");
            }
        }
    }
}
