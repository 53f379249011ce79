/*
 * Runs a profile form that either completes a new user's profile or edits an existing one,
 * depending on the isUpdateInfo extra. The gender value decides which optional rows appear and
 * whether a WeChat or QQ contact is required. On creation, the local user record for the stored
 * uid is read through an Rx chain and copied into the bound rows. Each row opens a cached picker
 * dialog whose callback writes the formatted choice back into that row. Saving validates the rows
 * and calls updateUserInfo or completeUserInfo; completion also needs an avatar object key, which
 * onActivityResult gets by uploading the picked image through AvatarUploadCallback, before
 * SaveObserver finishes the screen.
 */
package com.quavolor.forest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.DatabaseManager;
import app.rx.SchedulerTransformers;
import app.state.UserStore;
import app.util2.DeviceIdUtils;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.Province;
import com.quavolor.forest.bean.UploadFileType;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.CascadePickerDialog;
import com.quavolor.forest.widget.CircleImageView;
import com.quavolor.forest.widget.CityMultiSelectDialog;
import com.quavolor.forest.widget.EditItemView;
import com.quavolor.forest.widget.GenericWheelDialog;
import com.quavolor.forest.widget.MultiSelectionDialog;
import com.quavolor.forest.widget.SelectItemView;
import com.quavolor.forest.widget.SwitchItem;
import com.quavolor.forest.widget.TwoWheelDialog;
import com.quavolor.forest.widget.UploadProgressDialog;

import api.ApiClient;
import api.OssUploader;
import api.UploadCallback;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on BaseActivity for showLoading, dismissLoading, showProgress, dismissProgress, the
 * progressDialog field and the disposables container; both Rx subscriptions made here are handed
 * to that container instead of being held in fields.
 */
public class EditInfoActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.btn_right)
    TextView mBtnRight;
    /**
     * Besides showing the picture, this view's data bundle is where the uploaded avatar's object
     * key is kept under "objKey"; the completion save reads the key back from there, and no field
     * of this class stores it.
     */
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.age)
    SelectItemView mAge;
    @BindView(R.id.nick_name)
    EditItemView mNickName;
    /**
     * Holds two values at once: the text shows city names separated by spaces, and the tag holds
     * the matching city ids joined by commas. Save validates and sends the tag, not the text.
     */
    @BindView(R.id.meet_city)
    SelectItemView mMeetCity;
    @BindView(R.id.profession)
    SelectItemView mProfession;
    @BindView(R.id.meet_scene)
    SelectItemView mMeetScene;
    @BindView(R.id.wechat)
    EditItemView mWeChat;
    @BindView(R.id.qq)
    EditItemView mQq;
    /**
     * Checked maps to an account status of 0 and unchecked to 1, both when user data is loaded and
     * when the form is saved.
     */
    @BindView(R.id.account_status)
    SwitchItem mAccountStatus;
    @BindView(R.id.tv_account_tip)
    TextView mTvAccountTip;
    @BindView(R.id.height)
    SelectItemView mHeight;
    @BindView(R.id.weight)
    SelectItemView mWeight;
    @BindView(R.id.bust)
    SelectItemView mBust;
    @BindView(R.id.adorn)
    SelectItemView mAdorn;
    @BindView(R.id.language)
    SelectItemView mLanguage;
    @BindView(R.id.marriage)
    SelectItemView mMarriage;
    @BindView(R.id.conditions)
    SelectItemView mConditions;
    @BindView(R.id.tags)
    SelectItemView mTags;
    @BindView(R.id.introduction)
    EditText mIntroduction;
    @BindView(R.id.go_home)
    TextView mGoHome;
    /**
     * These dividers belong to the gender-dependent rows and are shown or hidden together with
     * them in updateGenderViews.
     */
    @BindView(R.id.divider_bust)
    View mDividerBust;
    @BindView(R.id.divider_emotion)
    View mDividerEmotion;
    @BindView(R.id.divider_style)
    View mDividerStyle;
    @BindView(R.id.divider_language)
    View mDividerLanguage;
    @BindView(R.id.divider_conditions)
    View mDividerConditions;
    @BindView(R.id.divider_tags)
    View mDividerTags;
    @BindView(R.id.user_agreement)
    TextView mUserAgreement;
    @BindView(R.id.avatar_tip)
    TextView mAvatarTip;

    /**
     * True when editing an existing profile and false for first completion. It is read from the
     * intent or the saved state, and its value at save time is copied into SaveObserver.
     */
    private boolean isUpdateInfo;
    /**
     * A value of 1 reveals the extra rows and makes a WeChat or QQ entry mandatory; any other
     * value, including the default 0, hides those rows.
     */
    private int gender;

    /**
     * Each picker is built on its first tap and kept, so later taps reopen the same instance with
     * its earlier wheel position or selections; null means the picker has not been opened yet.
     */
    private GenericWheelDialog<String> ageDialog;
    private CascadePickerDialog professionDialog;
    private MultiSelectionDialog meetSceneDialog;
    private CityMultiSelectDialog meetCityDialog;
    private GenericWheelDialog<String> heightDialog;
    private GenericWheelDialog<String> weightDialog;
    private TwoWheelDialog bustDialog;
    private MultiSelectionDialog adornDialog;
    private MultiSelectionDialog languageDialog;
    private GenericWheelDialog<String> marriageDialog;
    private MultiSelectionDialog conditionsDialog;
    private MultiSelectionDialog tagsDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        ButterKnife.bind(this);
        // Restored state takes precedence over the launching intent, so a recreated activity keeps
        // the values written in onSaveInstanceState. Both sources fall back to gender 0 and
        // first-completion mode.
        if (savedInstanceState == null) {
            gender = getIntent().getIntExtra("gender", 0);
            isUpdateInfo = getIntent().getBooleanExtra("isUpdateInfo", false);
        } else {
            gender = savedInstanceState.getInt("gender", 0);
            isUpdateInfo = savedInstanceState.getBoolean("isUpdateInfo", false);
        }
        mTxtTitle.setText(isUpdateInfo ? "编辑资料" : "完善资料");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
        // Edit mode hides the avatar, its tip, the go-home button and the agreement text. The
        // avatar picker and upload can therefore only be reached while completing a profile.
        if (isUpdateInfo) {
            mBtnRight.setText("保存");
            mGoHome.setVisibility(View.GONE);
            mUserAgreement.setVisibility(View.GONE);
            mAvatar.setVisibility(View.GONE);
            mAvatarTip.setVisibility(View.GONE);
        } else {
            mAvatar.setVisibility(View.VISIBLE);
            mAvatarTip.setVisibility(View.VISIBLE);
            mGoHome.setVisibility(View.VISIBLE);
            mUserAgreement.setVisibility(View.VISIBLE);
            SpannableString str = new SpannableString("点击进入表示你已阅读并同意《用户协议》");
            // the clickable range is the 《用户协议》 part of the text
            str.setSpan(new AgreementSpan(), 13, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mUserAgreement.setText(str);
            // LinkMovementMethod is what makes the TextView forward taps to the ClickableSpan. The
            // transparent highlight removes the coloured press background that would otherwise
            // flash over the span.
            mUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
            mUserAgreement.setHighlightColor(Color.TRANSPARENT);
        }
        // Runs before the user record arrives, so rows for the other gender are already hidden
        // when showUserInfo fills them in.
        updateGenderViews();
        // The uid from preferences is mapped to a local database lookup,
        // SchedulerTransformers.primaryTransformer sets the threads, and the result goes to
        // showUserInfo; any error goes to ForestErrorCallback and leaves the rows empty.
        Disposable disposable = Flowable.just(PrefsStore.getLong("uid"))
                .map(uid -> DatabaseManager.getInstance().getUserInfo(uid))
                .compose(SchedulerTransformers.primaryTransformer())
                .subscribe(this::showUserInfo, new ForestErrorCallback());
        disposables.add(disposable);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the new intent has no gender extra, gender falls back to 0, while isUpdateInfo keeps
        // its current value. Only the gender-dependent rows are refreshed here; the title, buttons
        // and agreement set in onCreate stay as they are.
        gender = intent.getIntExtra("gender", 0);
        isUpdateInfo = intent.getBooleanExtra("isUpdateInfo", isUpdateInfo);
        updateGenderViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writing both keys before calling super puts them in the bundle that onCreate reads back
        // on recreation.
        outState.putInt("gender", gender);
        outState.putBoolean("isUpdateInfo", isUpdateInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // The persistable overload writes the same two keys into the ordinary bundle only; nothing
        // is added to outPersistentState.
        outState.putInt("gender", gender);
        outState.putBoolean("isUpdateInfo", isUpdateInfo);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    public void onDestroy() {
        // Releases the uploader before teardown. AvatarUploadCallback holds the activity only
        // weakly, so a callback that arrives after the activity has been collected returns without
        // doing anything.
        OssUploader.release();
        super.onDestroy();
    }

    /**
     * Copies the stored record into the form. An age of zero or less leaves the age row empty so
     * it must be picked before saving, and a QQ value of "0" is shown as empty.
     */
    private void showUserInfo(UserInfo userInfo) {
        Glide.with(getApplicationContext())
                .load(userInfo.getAvatar())
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .apply(RequestOptions.circleCropTransform())
                .into(mAvatar);
        mNickName.setText(userInfo.getNickname());
        List<UserInfo.MeetCityListBean> list = userInfo.getMeetCityList();
        // The join only runs for a non-empty list, because deleteCharAt on an empty builder would
        // throw. For example, cities (A, 11) and (B, 22) give the text "A B" and the tag "11,22"
        // once the trailing space and comma are removed.
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            StringBuilder spaceBuilder = new StringBuilder();
            for (UserInfo.MeetCityListBean bean : list) {
                builder.append(bean.getCityName());
                builder.append(" ");
                spaceBuilder.append(bean.getCityId());
                spaceBuilder.append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            spaceBuilder.deleteCharAt(spaceBuilder.length() - 1);
            mMeetCity.setText(builder.toString());
            mMeetCity.setTag(spaceBuilder.toString());
        }
        if (userInfo.getAge() > 0) {
            mAge.setText(String.valueOf(userInfo.getAge()));
        }
        mProfession.setText(userInfo.getProfession());
        mMeetScene.setText(userInfo.getMeetScene());
        mWeChat.setText(userInfo.getWeixin());
        String qq = userInfo.getQq();
        mQq.setText("0".equals(qq) ? "" : qq);
        // This is the reverse of the save mapping: a stored status of 0 checks the switch.
        mAccountStatus.setChecked(userInfo.getAccountStatus() == 0);
        mHeight.setText(userInfo.getHeight());
        mWeight.setText(userInfo.getWeight());
        mBust.setText(userInfo.getBust());
        mAdorn.setText(userInfo.getAdorn());
        mLanguage.setText(userInfo.getLanguage());
        mMarriage.setText(userInfo.getMarriage());
        mConditions.setText(userInfo.getMeetCondition());
        mTags.setText(userInfo.getLabel());
        mIntroduction.setText(userInfo.getSignature());
    }


    /**
     * Dispatches taps for every bound control. Picker cases hide the soft keyboard first so it
     * does not cover the dialog. Each picker case reuses its cached dialog, shows it only if it is
     * not already showing, and the inner break leaves the switch without rebuilding it.
     */
    @OnClick({R.id.avatar, R.id.meet_scene, R.id.meet_city, R.id.iv_image, R.id.btn_right,
            R.id.go_home, R.id.age, R.id.profession, R.id.bust, R.id.height,
            R.id.weight, R.id.language, R.id.conditions, R.id.tags, R.id.adorn, R.id.marriage})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bust:
                hideKeyboard();
                showBustPicker();
                break;
            case R.id.height:
                hideKeyboard();
                showHeightPicker();
                break;
            case R.id.weight:
                hideKeyboard();
                showWeightPicker();
                break;
            case R.id.adorn:
                hideKeyboard();
                if (adornDialog != null) {
                    if (!adornDialog.isShowing()) {
                        adornDialog.show();
                    }
                    break;
                }
                adornDialog = new MultiSelectionDialog(EditInfoActivity.this,
                        "选择打扮风格（多选）", this::onAdornSelected, R.array.edit_info_adorn);
                adornDialog.show();
                break;
            case R.id.language:
                hideKeyboard();
                if (languageDialog != null) {
                    if (!languageDialog.isShowing()) {
                        languageDialog.show();
                    }
                    break;
                }
                languageDialog = new MultiSelectionDialog(EditInfoActivity.this,
                        "选择语言（多选）", this::onLanguageSelected, R.array.edit_info_language);
                languageDialog.show();
                break;
            case R.id.marriage:
                hideKeyboard();
                if (marriageDialog != null) {
                    // GenericWheelDialog and CascadePickerDialog are asked through their dialog
                    // field whether they are showing, while MultiSelectionDialog answers isShowing
                    // itself.
                    if (!marriageDialog.dialog.isShowing()) {
                        marriageDialog.show();
                    }
                    break;
                }
                List<String> marriages = Arrays.asList("单身", "有男朋友", "已婚", "离婚", "小三", "被包养");
                marriageDialog = new GenericWheelDialog<String>(this, marriages);
                // With six options, the initial index is 6 / 2 = 3, so the wheel opens on the
                // fourth entry.
                marriageDialog.setSelectedIndex(marriages.size() / 2);
                marriageDialog.pickListener = this::onMarriageSelected;
                marriageDialog.setTitle("选择感情");
                marriageDialog.show();
                break;
            case R.id.conditions:
                hideKeyboard();
                if (conditionsDialog != null) {
                    if (!conditionsDialog.isShowing()) {
                        conditionsDialog.show();
                    }
                    break;
                }
                conditionsDialog = new MultiSelectionDialog(this,
                        "选择约会条件（多选）", this::onConditionsSelected, R.array.edit_info_condition);
                conditionsDialog.show();
                break;
            case R.id.tags:
                hideKeyboard();
                if (tagsDialog != null) {
                    if (!tagsDialog.isShowing()) {
                        tagsDialog.show();
                    }
                    break;
                }
                tagsDialog = new MultiSelectionDialog(EditInfoActivity.this, "选择标签（多选）",
                        this::onTagsSelected, R.array.edit_info_tags);
                tagsDialog.show();
                break;
            case R.id.profession:
                hideKeyboard();
                if (professionDialog != null) {
                    if (!professionDialog.dialog.isShowing()) {
                        professionDialog.show();
                    }
                    break;
                }
                // Maps each category to its list of sub-items. HashMap keeps no insertion order,
                // so the order in which categories appear is decided by CascadePickerDialog, not
                // by the order of the put calls here.
                Map<String, List<String>> data = new HashMap<>();
                List<String> it = new ArrayList<>();
                it.add("互联网");
                it.add("IT");
                it.add("通讯");
                it.add("电信运营");
                it.add("网络游戏");
                data.put("信息技术", it);
                List<String> finance = new ArrayList<>();
                finance.add("投资");
                finance.add("股票/基金");
                finance.add("保险");
                finance.add("银行");
                finance.add("信托/担保");
                data.put("金融保险", finance);
                List<String> service = new ArrayList<>();
                service.add("咨询");
                service.add("个体经营");
                service.add("美容美发");
                service.add("旅游");
                service.add("酒店餐饮");
                service.add("休闲娱乐");
                service.add("贸易");
                service.add("汽车");
                service.add("房地产");
                service.add("物业管理");
                service.add("装修/装潢");
                service.add("侦探");
                data.put("商业服务", service);
                List<String> manufacturing = new ArrayList<>();
                manufacturing.add("建筑");
                manufacturing.add("土木工程");
                manufacturing.add("机械制造");
                manufacturing.add("电子");
                manufacturing.add("生物医药");
                manufacturing.add("食品");
                manufacturing.add("服装");
                manufacturing.add("能源");
                data.put("工程制造", manufacturing);
                List<String> traffic = new ArrayList<>();
                traffic.add("航空");
                traffic.add("铁路");
                traffic.add("航运/船舶");
                traffic.add("公共交通");
                traffic.add("物流运输");
                data.put("交通运输", traffic);
                List<String> moving = new ArrayList<>();
                moving.add("媒体出版");
                moving.add("设计");
                moving.add("文化传播");
                moving.add("广告创意");
                moving.add("动漫");
                moving.add("公关/会展");
                moving.add("摄影");
                data.put("文化传媒", moving);
                List<String> fun = new ArrayList<>();
                fun.add("影视");
                fun.add("运动体育");
                fun.add("音乐");
                fun.add("模特");
                data.put("娱乐体育", fun);
                List<String> ps = new ArrayList<>();
                ps.add("医疗");
                ps.add("法律");
                ps.add("教育");
                ps.add("科研");
                ps.add("公益");
                data.put("公共事业", ps);
                List<String> noWork = new ArrayList<>();
                noWork.add("学生");
                data.put("学生", noWork);
                List<String> none = new ArrayList<>();
                none.add("无");
                data.put("无", none);
                professionDialog = new CascadePickerDialog(this);
                professionDialog.cascadeData = data;
                // The listener receives one string, which is written to the profession row as it
                // is.
                professionDialog.listener = this::onProfessionSelected;
                professionDialog.setTitle("选择职业");
                professionDialog.show();
                break;
            // Both buttons run the same save; whether the update or the completion call is made
            // depends on isUpdateInfo, not on which button was tapped.
            case R.id.go_home:
            case R.id.btn_right:
                // Required fields are checked in order: nickname, meet-city tag, age, profession,
                // meet scene, then the contact. The first failure shows a toast and returns, so no
                // request is sent.
                String nickname = mNickName.getText().trim();
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.showToast(getApplicationContext(), "输入昵称");
                    return;
                }
                // The tag is only set by showUserInfo or onMeetCitySelected. Until then it is
                // null, which TextUtils.isEmpty treats as empty.
                String meetCity = (String) mMeetCity.getTag();
                if (TextUtils.isEmpty(meetCity)) {
                    ToastUtils.showToast(getApplicationContext(), "请选择约会范围");
                    return;
                }
                String ageStr = mAge.getText().trim();
                if (TextUtils.isEmpty(ageStr)) {
                    ToastUtils.showToast(getApplicationContext(), "请选择年龄");
                    return;
                }
                // The age text is either a stored positive age or a picker value from 18 to 50,
                // written without its label so it parses as a plain number.
                int age = Integer.valueOf(ageStr);
                String profession = mProfession.getText().trim();
                if (TextUtils.isEmpty(profession)) {
                    ToastUtils.showToast(getApplicationContext(), "请选择职业");
                    return;
                }
                String meetScene = mMeetScene.getText().trim();
                if (TextUtils.isEmpty(meetScene)) {
                    ToastUtils.showToast(getApplicationContext(), "请选择约会节目");
                    return;
                }
                String weChat = mWeChat.getText().trim();
                String qq = mQq.getText().trim();
                // Only gender 1 needs a contact, and either WeChat or QQ is enough; other genders
                // may leave both empty.
                if (gender == 1 && TextUtils.isEmpty(weChat) && TextUtils.isEmpty(qq)) {
                    ToastUtils.showToast(getApplicationContext(), "请微信号或者QQ号");
                    return;
                }
                // Inverts the switch back to the stored form: checked sends 0 and unchecked sends
                // 1.
                int accountStatus = mAccountStatus.isChecked() ? 0 : 1;
                // Optional fields are sent as trimmed row text even when they are empty or their
                // rows are hidden for this gender.
                String height = mHeight.getText().trim();
                String weight = mWeight.getText().trim();
                String bust = mBust.getText().trim();
                String adorn = mAdorn.getText().trim();
                String language = mLanguage.getText().trim();
                String marriage = mMarriage.getText().trim();
                String conditions = mConditions.getText().trim();
                String tag = mTags.getText().trim();
                String sign = mIntroduction.getText().toString().trim();
                if (isUpdateInfo) {
                    // Loading is shown before the request. On success SaveObserver finishes the
                    // activity; on error the loading view is dismissed and the server message, or
                    // a fallback text, is shown.
                    showLoading(null);
                    Disposable disposable = ApiClient.getInstance().updateUserInfo(gender, age, bust, nickname, profession, meetCity, meetScene, weChat, qq, height,
                            weight, sign, conditions, adorn, language, marriage, tag, "", accountStatus)
                            .subscribe(new SaveObserver(this, isUpdateInfo), new ForestErrorCallback() {
                                @Override
                                public void onError(ForestException exception) {
                                    dismissLoading();
                                    String message = exception.getMessage();
                                    ToastUtils.showToast(App.getInstance(), TextUtils.isEmpty(message) ? "修改资料失败" : message);
                                }
                            });
                    disposables.add(disposable);
                } else {
                    // The key is only present after AvatarUploadCallback.onComplete has stored it
                    // following a successful upload; without it completion is refused.
                    String objKey = mAvatar.getData().getString("objKey");
                    if (TextUtils.isEmpty(objKey)) {
                        ToastUtils.showToast(App.getInstance(), "请上传头像");
                        return;
                    }
                    String deviceId = DeviceIdUtils.getDeviceId(this);
                    showLoading(null);
                    // The same object key is sent twice: once with a "thumbnail/" prefix and once
                    // as it is, so a key "abc.jpg" is sent as "thumbnail/abc.jpg" and "abc.jpg".
                    // The device id from DeviceIdUtils is sent along with it.
                    Disposable disposable = ApiClient.getInstance().completeUserInfo(gender, age, bust, nickname, "thumbnail/" + objKey, objKey, profession, meetCity, meetScene,
                            weChat, qq, height, weight, sign, conditions, adorn, language, marriage, tag, "", accountStatus, deviceId)
                            .subscribe(new SaveObserver(this, isUpdateInfo), new ForestErrorCallback() {
                                @Override
                                public void onError(ForestException exception) {
                                    dismissLoading();
                                    String message = exception.getMessage();
                                    ToastUtils.showToast(App.getInstance(), TextUtils.isEmpty(message) ? "修改资料失败" : message);
                                }
                            });
                    disposables.add(disposable);
                }
                break;
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.meet_city:
                hideKeyboard();
                if (meetCityDialog != null) {
                    if (!meetCityDialog.isShowing()) {
                        meetCityDialog.show();
                    }
                    break;
                }
                meetCityDialog = new CityMultiSelectDialog(this, this::onMeetCitySelected);
                meetCityDialog.show();
                break;
            case R.id.meet_scene:
                hideKeyboard();
                if (meetSceneDialog != null) {
                    if (!meetSceneDialog.isShowing()) {
                        meetSceneDialog.show();
                    }
                    break;
                }
                meetSceneDialog = new MultiSelectionDialog(this, "约会节目（多选）",
                        this::onMeetSceneSelected, R.array.edit_info_meet_scene);
                meetSceneDialog.show();
                break;
            case R.id.avatar:
                // Sets up the gallery for exactly one image with the camera option, a square crop
                // and compression. The result comes back to onActivityResult under request code
                // 188, which must match the case there.
                PictureSelector.create(EditInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.PictureSelectorWhiteStyle)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .enableCrop(true)
                        .compress(true)
                        .showCropGrid(false)
                        .withAspectRatio(1, 1)
                        .rotateEnabled(false)
                        .cropCompressQuality(100)
                        .synOrAsy(true)
                        .glideOverride(300, 300)
                        .minimumCompressSize(100)
                        .forResult(188);
                break;
            case R.id.age:
                hideKeyboard();
                if (ageDialog != null) {
                    if (!ageDialog.dialog.isShowing()) {
                        ageDialog.show();
                    }
                    break;
                }
                List<String> ages = new ArrayList<>();
                // Builds 33 entries, "18" to "50" inclusive; the initial index 33 / 2 = 16 opens
                // the wheel on "34".
                for (int i = 18; i <= 50; i++) {
                    ages.add(String.valueOf(i));
                }
                ageDialog = new GenericWheelDialog<String>(this, ages);
                ageDialog.setSelectedIndex(ages.size() / 2);
                ageDialog.label = "岁";
                ageDialog.setTitle("选择年龄");
                ageDialog.pickListener = this::onAgeSelected;
                ageDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty selection returns early and keeps the previous text and tag. Otherwise it
     * builds the same pair as showUserInfo: names joined by spaces for display and cids joined by
     * commas for the tag.
     */
    private void onMeetCitySelected(List<Province.City> selected) {
        if (selected == null || selected.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        StringBuilder spaceBuilder = new StringBuilder();
        for (Province.City city : selected) {
            builder.append(city.getName());
            builder.append(" ");
            spaceBuilder.append(city.getCid());
            spaceBuilder.append(",");
        }
        builder.deleteCharAt(builder.length() - 1);
        spaceBuilder.deleteCharAt(spaceBuilder.length() - 1);
        mMeetCity.setText(builder.toString());
        mMeetCity.setTag(spaceBuilder.toString());
    }

    /**
     * Stores the bare number without the age label, which the save path depends on when it parses
     * the text with Integer.valueOf.
     */
    private void onAgeSelected(int position, String selected) {
        mAge.setText(selected);
    }

    private void onProfessionSelected(String selected) {
        mProfession.setText(selected);
    }

    /**
     * Joins the choices with single spaces and drops the trailing one, so ["a", "b"] becomes "a
     * b"; an empty selection leaves the previous text in place.
     */
    private void onMeetSceneSelected(List<String> selected) {
        if (selected == null || selected.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String scene : selected) {
            builder.append(scene);
            builder.append(" ");
        }
        builder.deleteCharAt(builder.length() - 1);
        mMeetScene.setText(builder.toString());
    }

    private void showHeightPicker() {
        if (heightDialog != null) {
            if (!heightDialog.dialog.isShowing()) {
                heightDialog.show();
            }
            return;
        }
        List<String> heights = new ArrayList<>();
        // Builds 91 entries from 140 to 230; index 91 / 2 = 45 opens the wheel on "185". The wheel
        // label is for display only, because onHeightSelected appends its own unit.
        for (int i = 140; i <= 230; i++) {
            heights.add(String.valueOf(i));
        }
        heightDialog = new GenericWheelDialog<String>(this, heights);
        heightDialog.setSelectedIndex(heights.size() / 2);
        heightDialog.label = "CM";
        heightDialog.setTitle("选择身高");
        heightDialog.pickListener = this::onHeightSelected;
        heightDialog.show();
    }

    private void onHeightSelected(int position, String selected) {
        // The unit becomes part of the row text, so a pick of "170" is shown and saved as "170CM".
        mHeight.setText(selected + "CM");
    }

    private void showWeightPicker() {
        if (weightDialog != null) {
            if (!weightDialog.dialog.isShowing()) {
                weightDialog.show();
            }
            return;
        }
        List<String> weights = new ArrayList<>();
        // Builds 91 entries from 30 to 120, and the initial index 45 opens the wheel on "75".
        for (int i = 30; i <= 120; i++) {
            weights.add(String.valueOf(i));
        }
        weightDialog = new GenericWheelDialog<String>(this, weights);
        weightDialog.setSelectedIndex(weights.size() / 2);
        weightDialog.label = "KG";
        weightDialog.setTitle("选择体重");
        weightDialog.pickListener = this::onWeightSelected;
        weightDialog.show();
    }

    private void onWeightSelected(int position, String selected) {
        // As with height, the unit is saved as part of the text, for example "55KG".
        mWeight.setText(selected + "KG");
    }

    private void showBustPicker() {
        if (bustDialog != null) {
            if (!bustDialog.dialog.isShowing()) {
                bustDialog.show();
            }
            return;
        }
        // The first wheel has the "保密" entry followed by 30 to 40, 12 entries in all; the second
        // wheel holds the letters A to J.
        List<String> first = new ArrayList<>();
        first.add("保密");
        for (int i = 30; i <= 40; i++) {
            first.add(String.valueOf(i));
        }
        List<String> second = Arrays.asList("A", "B", "C", "D", "E", "F", "G", "H", "I", "J");
        bustDialog = new TwoWheelDialog(this);
        bustDialog.firstItems = first;
        bustDialog.secondItems = second;
        bustDialog.listener = this::onBustSelected;
        bustDialog.setTitle("选择胸围");
        bustDialog.show();
    }

    private void onBustSelected(String one, String two) {
        // When the first wheel is on "保密", the letter is ignored and that word is stored;
        // otherwise the two values are joined, so "34" and "C" give "34C".
        String bust = "保密".equals(one) ? one : one + two;
        mBust.setText(bust);
    }

    /**
     * Same space-joined format as the other multi-select rows; a null or empty selection keeps the
     * current text.
     */
    private void onAdornSelected(List<String> selected) {
        if (selected == null || selected.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String scene : selected) {
            builder.append(scene);
            builder.append(" ");
        }
        builder.deleteCharAt(builder.length() - 1);
        mAdorn.setText(builder.toString());
    }

    /**
     * Joins the chosen languages with single spaces and leaves the row unchanged when nothing is
     * selected.
     */
    private void onLanguageSelected(List<String> selected) {
        if (selected == null || selected.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String language : selected) {
            builder.append(language);
            builder.append(" ");
        }
        builder.deleteCharAt(builder.length() - 1);
        mLanguage.setText(builder.toString());
    }

    private void onMarriageSelected(int position, String selected) {
        mMarriage.setText(selected);
    }

    /**
     * Joins the chosen conditions with single spaces; an empty or null selection returns before
     * touching the row.
     */
    private void onConditionsSelected(List<String> selected) {
        if (selected == null || selected.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String condition : selected) {
            builder.append(condition);
            builder.append(" ");
        }
        builder.deleteCharAt(builder.length() - 1);
        mConditions.setText(builder.toString());
    }

    /**
     * Joins the chosen tags with single spaces; an empty or null selection keeps the previous
     * tags.
     */
    private void onTagsSelected(List<String> selected) {
        if (selected == null || selected.isEmpty()) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (String tag : selected) {
            builder.append(tag);
            builder.append(" ");
        }
        builder.deleteCharAt(builder.length() - 1);
        mTags.setText(builder.toString());
    }

    /**
     * Gender 1 shows the six optional rows and their dividers and uses the female account-tip
     * string; any other gender hides them and uses the male one. The hidden rows still keep their
     * text and are still sent on save.
     */
    private void updateGenderViews() {
        int visible = gender == 1 ? View.VISIBLE : View.GONE;
        mBust.setVisibility(visible);
        mAdorn.setVisibility(visible);
        mLanguage.setVisibility(visible);
        mMarriage.setVisibility(visible);
        mConditions.setVisibility(visible);
        mTags.setVisibility(visible);
        mDividerBust.setVisibility(visible);
        mDividerStyle.setVisibility(visible);
        mDividerLanguage.setVisibility(visible);
        mDividerEmotion.setVisibility(visible);
        mDividerConditions.setVisibility(visible);
        mDividerTags.setVisibility(visible);
        mTvAccountTip.setText(getString(gender == 1 ?
                R.string.edit_info_social_account_female : R.string.edit_info_social_account_male));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 188 is handled. The compressed path is used
        // when the image was compressed; otherwise the original path is used.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        String path;
                        if (media.isCompressed()) {
                            path = media.getCompressPath();
                        } else {
                            path = media.getPath();
                        }
                        // The progress dialog is shown before the upload starts so that onProgress
                        // finds it showing and can update it.
                        showProgress();
                        // Each upload gets a new callback that holds the activity weakly, so the
                        // uploader never keeps the activity alive.
                        OssUploader.getInstance(new AvatarUploadCallback(this)).upload(UploadFileType.AVATAR, path);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Receives upload progress and results for the avatar. Every method first checks the weak
     * reference and returns if the activity is gone.
     */
    static final class AvatarUploadCallback implements UploadCallback {

        private WeakReference<EditInfoActivity> mReference;

        AvatarUploadCallback(EditInfoActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public final void onProgress(int progress) {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            UploadProgressDialog dialog = mReference.get().progressDialog;
            // Progress is applied only while the inherited dialog exists and is showing; otherwise
            // the update is dropped.
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
            }
        }

        @Override
        public final void onComplete(List<String> url, List<String> objKey, int progress) {
            if (mReference == null || mReference.get() == null) {
                return;
            }

            EditInfoActivity activity = mReference.get();
            // Treats an empty key list, or URL and key lists of different lengths, as a failure.
            // On success only the first URL and key are used, matching the single-image selection.
            if (objKey.isEmpty() || url.size() != objKey.size()) {
                activity.dismissProgress();
                ToastUtils.showToast(App.getInstance(), "修改头像失败，请重试");
                return;
            }
            // Stores the key where the completion save looks for it, then loads the uploaded URL
            // into the avatar with the default placeholder. This load skips the circle-crop
            // transform used in showUserInfo.
            activity.mAvatar.getData().putString("objKey", objKey.get(0));
            Glide.with(App.getInstance()).load(url.get(0))
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                    .into(activity.mAvatar);
            activity.dismissProgress();
        }
    }

    /**
     * Success consumer shared by both save calls, with isUpdateInfo fixed at construction. Edit
     * mode passes the returned info to the UserStore receivers; completion mode starts
     * MainActivity. Both modes then set RESULT_OK and finish.
     */
    static final class SaveObserver implements Consumer<UserInfo> {

        private WeakReference<EditInfoActivity> mReference;
        private boolean isUpdateInfo;

        SaveObserver(EditInfoActivity activity, boolean isUpdateInfo) {
            mReference = new WeakReference<>(activity);
            this.isUpdateInfo = isUpdateInfo;
        }

        @Override
        public final void accept(UserInfo userInfo) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            EditInfoActivity activity = mReference.get();
            if (isUpdateInfo) {
                UserStore.InstanceHolder.getInstance().getUserInfoObservable()
                        .notifyReceivers(userInfo);
            } else {
                activity.startActivity(new Intent(activity, MainActivity.class));
            }
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    /**
     * A non-static inner class so that it can call the activity's startActivity. The agreement
     * address comes from the "urlPact" preference, falling back to the API base URL plus
     * "/protocol.html".
     */
    final class AgreementSpan extends ClickableSpan {
        @Override
        public final void onClick(View widget) {
            Intent intent = new Intent(widget.getContext(), UserAgreementActivity.class);
            intent.putExtra("protocol", PrefsStore.getString("urlPact", ApiClient.baseUrl + "/protocol.html"));
            intent.putExtra("title", "城市森林许可及服务协议");
            startActivity(intent);
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            // Replaces the default link styling without calling super, so the span gets only this
            // colour and no underline.
            ds.setColor(Color.parseColor("#FF7545"));
        }
    }

    private void hideKeyboard() {
        // peekDecorView returns null before the window has a decor view, in which case there is
        // nothing to hide. Using the decor view's token closes the keyboard whichever field has
        // focus.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger =
                    (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
