/*
 * Shows another user's profile from a DetailBean, and handles the actions that gate, unlock or pay
 * for parts of it. The DetailBean either arrives in the launching Intent through launch or is
 * fetched by uid. onCreate sets up the album grid, a throttled favorite stream and a receiver that
 * refreshes the viewer's own UserInfo, then dispatchLoad binds the views in a fixed order.
 * checkAccess can stop binding before the details, photos and mic sections. The shared detail
 * field is replaced after each loadDetail call and patched in place by the favorite, blacklist and
 * contact callbacks. Network success results arrive in static nested callbacks that hold only a
 * WeakReference to the activity, and the subscriptions go into disposables, which onDestroy
 * disposes.
 */
package com.quavolor.forest.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.UserAlbumAdapter;
import com.quavolor.forest.bean.HomeInfo;
import com.quavolor.forest.bean.InviteUrlBean;
import com.quavolor.forest.bean.LookInfo;
import com.quavolor.forest.bean.MicDetail;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.RequestOrder;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UploadFileType;
import com.quavolor.forest.bean.UserCenter;
import com.quavolor.forest.bean.UserCollectBean;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.YunInfo;
import com.quavolor.forest.bean.respond.DetailBean;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.message.chat.ChatMessageActivity;
import com.quavolor.forest.widget.AppraiseDialog;
import com.quavolor.forest.widget.CallMicDialog;
import com.quavolor.forest.widget.CircleImageView;
import com.quavolor.forest.widget.DisplayAccountDialog;
import com.quavolor.forest.widget.DoubleTipDialog;
import com.quavolor.forest.widget.LoadingDialog;
import com.quavolor.forest.widget.MoreDialog;
import com.quavolor.forest.widget.NoTitleDialog;
import com.quavolor.forest.widget.PayDialog;
import com.quavolor.forest.widget.PayOrVipDialog;
import com.quavolor.forest.widget.PhotoGridDecoration;
import com.quavolor.forest.widget.SelectItemView;
import com.quavolor.forest.widget.ShareDialog;
import com.quavolor.forest.widget.StarView;
import com.quavolor.forest.widget.UploadProgressDialog;
import com.quavolor.forest.widget.UploadSuccessDialog;
import com.quavolor.forest.widget.VoicePlayView;

import api.ApiClient;
import api.OssUploader;
import api.UploadCallback;

import app.db.DatabaseManager;
import app.pay.PayManager;
import app.state.UserStore;
import app.util2.DisplayUtils;
import app.util2.MemoryLeakFixer;
import app.util2.PrefsStore;
import app.util2.StatusBarHelper;
import app.util2.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import me.imid.swipebacklayout.lib.app.SwipeBackActivity;
import io.reactivex.subjects.PublishSubject;

/**
 * 个人详情页
 */
public class PersonalDetailsActivity extends SwipeBackActivity {

    /**
     * Forwards a tap on an album cell to openPreview with the full photo list and the tapped
     * index, so the preview can page through every photo.
     */
    private final UserAlbumAdapter.PhotoClickListener albumClickListener =
            (datas, index) -> PersonalDetailsActivity.this.openPreview(datas, index);
    /**
     * Created once in onCreate. bindPhotos feeds it, and its content height sizes the paid-album
     * mask.
     */
    private UserAlbumAdapter albumAdapter;
    /**
     * Favorite taps are pushed here as Bundles. The 500 ms throttleWithTimeout set up in onCreate
     * emits only the last tap after a quiet gap, so a burst of toggles becomes at most one request
     * in toggleFavorite.
     */
    private PublishSubject<Bundle> clickSubject;
    /**
     * Daily viewing quota prompt. It is built lazily in onCreate, and only its texts change on
     * later uses.
     */
    private DoubleTipDialog vipDialog;
    private DoubleTipDialog verifyDialog;
    private NoTitleDialog applyDialog;
    private LoadingDialog loadingDialog;
    /**
     * Built lazily the first time the More dialog asks to blacklist. The listener always targets
     * the uid of the current detail when confirmed.
     */
    NoTitleDialog blacklistDialog;
    /**
     * The profile being shown. It is package-private so the static callbacks can read it, patch it
     * or replace it. DetailReloadCallback swaps in a whole new bean on every loadDetail, while
     * contact callbacks patch only contact fields.
     */
    DetailBean detail;
    /**
     * Holds every subscription made by this page, including those of AppraiseDialog and PayDialog,
     * which receive it. onDestroy disposes it so no callback runs after teardown.
     */
    CompositeDisposable disposables;
    private NoTitleDialog unlockDialog;
    private DisplayAccountDialog accountDialog;
    private ShareDialog shareDialog;
    /**
     * A single listener reused for every pay dialog. showPayDialog overwrites its requestType so
     * onPay builds the order for the latest action.
     */
    private PayOrVipActionListener payOrVipListener;
    private PayOrVipDialog payOrVipDialog;
    private PayDialog payDialog;
    /**
     * The viewer's own record, read from the local database by the stored uid. userReceiver and
     * DETAIL_LOAD_USER refresh it. Its gender, VIP and verify fields decide which actions are
     * offered or blocked.
     */
    private UserInfo currentUser;
    private MoreDialog moreDialog;
    /**
     * Confirmation shown by ApplyCallback once a view request has been sent. It is created on
     * first use.
     */
    private UploadSuccessDialog applySentDialog;
    /**
     * Progress dialog for the apply-photo upload. It is reset to 0 before each upload and updated
     * from AvatarUploadCallback.onProgress.
     */
    private UploadProgressDialog uploadDialog;

    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.base_info)
    TextView mBaseInfo;
    @BindView(R.id.meet_city)
    TextView mMeetCity;
    @BindView(R.id.distance_online_status)
    TextView mDistanceOnlineStatus;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.favorite)
    ImageView mFavorite;
    @BindView(R.id.layout_black)
    View mLayoutBlack;
    @BindView(R.id.layout_limit)
    View mLayoutLimit;
    @BindView(R.id.tv_limit_tip)
    TextView mTvLimitTip;
    @BindView(R.id.tv_apply_view)
    View mTvApplyView;
    @BindView(R.id.layout_navi)
    View mLayoutNavi;
    @BindView(R.id.layout_content)
    View mLayoutContent;
    /**
     * The info stubs below are inflated at most once each by bindContactItem. Stubs whose field is
     * empty stay uninflated and take no space. A stub cannot be inflated twice, which is why the
     * full bind runs only from onCreate.
     */
    @BindView(R.id.vb_height)
    ViewStub mVbHeight;
    @BindView(R.id.vb_weight)
    ViewStub mVbWeight;
    @BindView(R.id.vb_bust)
    ViewStub mVbBust;
    @BindView(R.id.vb_adorn)
    ViewStub mVbAdorn;
    @BindView(R.id.vb_language)
    ViewStub mVbLanguage;
    @BindView(R.id.vb_marriage)
    ViewStub mVbMarriage;
    @BindView(R.id.vb_meet_scene)
    ViewStub mVbMeetScene;
    @BindView(R.id.vb_conditions)
    ViewStub mVbConditions;
    @BindView(R.id.vb_wechat)
    ViewStub mVbWeChat;
    @BindView(R.id.vb_qq)
    ViewStub mVbQq;
    @BindView(R.id.vb_tags)
    ViewStub mVbTags;
    @BindView(R.id.introduction)
    TextView mIntroduction;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.tv_mic)
    TextView mTvMic;
    @BindView(R.id.iv_mic)
    ImageView mIvMic;
    @BindView(R.id.btn_connect_mic)
    View mBtnConnectMic;
    @BindView(R.id.layout_star)
    StarView mLayoutStar;
    @BindView(R.id.tv_connection_rate)
    TextView mTvConnectionRate;
    @BindView(R.id.layout_play)
    VoicePlayView mLayoutPlay;
    @BindView(R.id.btn_account)
    View mBtnAccount;
    @BindView(R.id.divider_chat)
    View mDividerChat;
    @BindView(R.id.tv_no_photo)
    TextView mTvNoPhoto;
    @BindView(R.id.layout_album_mask)
    RelativeLayout mLayoutAlbumMask;
    @BindView(R.id.tv_pay_album)
    TextView mTvPayAlbum;
    @BindView(R.id.verify_status)
    TextView mVerifyStatus;
    @BindView(R.id.verify_video)
    TextView mVerifyVideo;
    @BindView(R.id.verify_divider)
    View mVerifyDivider;
    @BindView(R.id.tv_album_tip)
    TextView mTvAlbumTip;
    @BindView(R.id.tv_title_mic)
    TextView mTvTitleMic;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.tv_connect_mic)
    TextView mTvConnectMic;

    /**
     * Error path for loadDetail, including background reloads. If the activity is still reachable,
     * it toasts and finishes the page, because every section depends on a loaded detail. Otherwise
     * it only shows the retry toast.
     */
    private final ForestErrorCallback errorCallback = new ForestErrorCallback(this) {
        @Override
        public void onError(ForestException e) {
            String errMsg = e.getMessage();
            if (mReference == null || mReference.get() == null ||
                    !(mReference.get() instanceof PersonalDetailsActivity)) {
                ToastUtils.showToast(App.getInstance(), TextUtils.isEmpty(errMsg) ? "获取用户信息失败，请重试" : errMsg);
                return;
            }
            PersonalDetailsActivity context = (PersonalDetailsActivity) mReference.get();
            ToastUtils.showToast(App.getInstance(),
                    TextUtils.isEmpty(errMsg) ? "无法查看用户详情" : errMsg);
            context.finish();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with App.unregisterActivity in onDestroy.
        App.registerActivity(this);
        StatusBarHelper.getInstance().setLightStatusBar(getWindow(), false);
        StatusBarHelper.getInstance().setStatusBarColor(getWindow(), getResources().getColor(android.R.color.transparent));
        setContentView(R.layout.activity_personal_details);
        ButterKnife.bind(this);
        disposables = new CompositeDisposable();
        // A four-column album grid. Nested scrolling is off so the grid scrolls with the
        // surrounding page instead of on its own.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecycler.setLayoutManager(manager);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.addItemDecoration(new PhotoGridDecoration());
        mRecycler.setHasFixedSize(true);
        albumAdapter = new UserAlbumAdapter(this, albumClickListener);
        mRecycler.setAdapter(albumAdapter);
        clickSubject = PublishSubject.create();
        // Only the last favorite tap in a burst reaches toggleFavorite, once 500 ms pass without a
        // new tap.
        Disposable disposable = clickSubject.throttleWithTimeout(500L, TimeUnit.MILLISECONDS)
                .subscribe(this::toggleFavorite);
        disposables.add(disposable);
        currentUser = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
        // Returning here leaves detail null and the receiver unregistered. Every click other than
        // back then hits the error toast in onViewClicked.
        if (currentUser == null) {
            ToastUtils.showToast(App.getInstance(), "数据错误");
            return;
        }
        // Hides the account button for a viewer of gender 1. bindTitles later overrides this from
        // the viewed user's gender once detail is bound.
        int visibility = currentUser.getGender() == 1 ? View.GONE : View.VISIBLE;
        mBtnAccount.setVisibility(visibility);
        mDividerChat.setVisibility(visibility);
        IntentFilter filter = new IntentFilter();
        // Broadcasts with this action carry a fresh UserCenter, which userReceiver uses to replace
        // currentUser.
        filter.addAction("com.quavolor.forest.UserCenter");
        registerReceiver(userReceiver, filter);
        // launch puts a prefetched bean here. Without it, the page fetches by the uid extra,
        // defaulting to 0, and binds when the reply arrives.
        detail = getIntent().getParcelableExtra("personalDetailBean");
        if (detail == null) {
            loadDetail(getIntent().getIntExtra("uid", 0), DETAIL_LOAD_ALL);
        } else {
            dispatchLoad(DETAIL_LOAD_ALL);
            // The quota prompt appears only on the prefetched path, only for a viewer of gender 0,
            // and only when the remaining count is 3 or less. For example, useLookCount 2 and
            // lookCount 10 gives a tip of 10 per day and a title of 2 left today. A count of 0
            // switches the title to the used-up text.
            final LookInfo lookInfo = detail.getLookInfo();
            if (currentUser.getGender() == 0 && lookInfo != null) {
                final int limit = lookInfo.getUseLookCount();
                if (limit <= 3) {
                    final int total = lookInfo.getLookCount();
                    if (vipDialog == null) {
                        vipDialog = new DoubleTipDialog(this);
                        vipDialog.listener = vipListener;
                        vipDialog.setConfirmText("升级会员");
                        vipDialog.mCancel.setText("继续查看");
                    }
                    vipDialog.setTipText(String.format(Locale.CHINESE, "非会员用户每天只能查看%d位女士", total));
                    vipDialog.setTitleText(limit > 0 ?
                            String.format(Locale.CHINESE, "你今天还能查看%d位女士", limit)
                            : "今天的查看次数已经用完");
                    if (!vipDialog.isShowing()) {
                        vipDialog.show();
                    }
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        // Dismissed before the window goes away so the dialog does not outlive the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
        // The receiver is absent when onCreate returned early, so the IllegalArgumentException
        // from unregistering is swallowed.
        try {
            unregisterReceiver(userReceiver);
        } catch (IllegalArgumentException e) {
            // not registered when onCreate returned early without user info
        }
        // Paired with OssUploader.getInstance in onActivityResult, where the apply-photo upload
        // starts.
        OssUploader.release();
        super.onDestroy();
        App.unregisterActivity(this);
        MemoryLeakFixer.clearInputMethodLeak(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Dismissing here fires the dismiss listener set in PayOrVipActionListener.onPay.
        // onPayDismiss then fetches the paid content if PayManager.currentOrder still holds a
        // trade number.
        if (payDialog != null && payDialog.isShowing()) {
            payDialog.dismiss();
        }
    }

    /**
     * Binds views according to a DETAIL_LOAD_* mode, after detail is set. For every mode other
     * than ALL, DetailReloadCallback has already replaced detail, so NONE only refreshes the data
     * silently.
     */
    private void dispatchLoad(int mode) {
        switch (mode) {
            case DETAIL_LOAD_ALL:
                // Titles, avatar, nickname and verify badge are bound before the access check, so
                // they show even on a blocked or limited profile.
                bindTitles();

                bindAvatar();

                bindNickname();

                bindVerify();

                // When access is denied, details, photos and mic stay unbound and checkAccess has
                // already switched to the blocked or limited layout.
                if (!checkAccess()) {
                    return;
                }

                bindDetailItems();

                bindPhotos();

                bindMic();

                break;
            case DETAIL_LOAD_PHOTO:
                // Used after an album purchase or unlock, so only the grid and its mask are
                // refreshed.
                bindPhotos();
                break;

            case DETAIL_LOAD_USER:
                // Used after a VIP upgrade or verification returns, so gating rules read the
                // viewer's updated flags.
                currentUser = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
                break;

            case DETAIL_LOAD_NONE:
                break;
        }
    }

    /**
     * Picks the third-person wording from the viewed user's gender: 1 gives the "她" texts,
     * anything else the "他" texts. The account button and its divider show only for gender 1.
     */
    private void bindTitles() {
        UserInfo userInfo = detail.getUserInfo();
        if (userInfo == null) {
            return;
        }
        if (userInfo.getGender() == 1) {
            mTvTitleMic.setText("她的连麦");
            mTvAlbumTip.setText("她设置了付费相册");
            mTvNoPhoto.setText("她还没有上传图片");
            mBtnAccount.setVisibility(View.VISIBLE);
            mDividerChat.setVisibility(View.VISIBLE);
        } else {
            mTvTitleMic.setText("他的连麦");
            mTvAlbumTip.setText("他设置了付费相册");
            mTvNoPhoto.setText("他还没有上传图片");
            mBtnAccount.setVisibility(View.GONE);
            mDividerChat.setVisibility(View.GONE);
        }
    }

    private void bindAvatar() {
        UserInfo userInfo = detail.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // Loads through the application context, so the request is not bound to this activity's
        // lifecycle. A default avatar shows until the bitmap arrives.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(userInfo.getAvatar())
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .into(mAvatar);
    }

    private void bindNickname() {
        UserInfo userInfo = detail.getUserInfo();
        if (userInfo == null) {
            return;
        }
        mNickName.setText(userInfo.getNickname());
        // setCompoundDrawables draws with the bounds it is given, so the bounds are set first. The
        // VIP badge sits to the right of the name.
        if (userInfo.getIsVip() == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_vip);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mNickName.setCompoundDrawables(null, null, drawable, null);
        }
        // Base line format: an empty city becomes the unknown-area text. For example, city "上海",
        // age 25, profession "设计" gives "上海·25岁·设计".
        String content;
        String city = detail.getHomeInfo().getCityName();
        if (TextUtils.isEmpty(city)) {
            city = "未知地区";
        }
        content = String.format(Locale.CHINESE,
                "%s·%d岁·%s", city, userInfo.getAge(), userInfo.getProfession());
        mBaseInfo.setText(content);

        List<UserInfo.MeetCityListBean> list = userInfo.getMeetCityList();
        // Joins city names with commas, then drops the trailing one. The non-empty check
        // guarantees there is a character to delete. Two cities A and B give "约会范围：A,B".
        if (list != null && !list.isEmpty()) {
            StringBuilder builder = new StringBuilder("约会范围：");
            for (UserInfo.MeetCityListBean b : list) {
                builder.append(b.getCityName())
                        .append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            mMeetCity.setText(builder.toString());
        }

        // The distance shows only when locationStatus is 1, otherwise the private text. The online
        // part is the fixed online text for onlineStatus 1, otherwise the server's last-seen
        // string.
        boolean locShown = userInfo.getLocationStatus() == 1;

        HomeInfo homeInfo = detail.getHomeInfo();
        boolean isOnline = homeInfo.getOnlineStatus() == 1;

        content = String.format(Locale.CHINESE,
                "%s · %s",
                locShown ? homeInfo.getDistance() : "保密",
                isOnline ? "当前在线" : homeInfo.getOnlineString());
        mDistanceOnlineStatus.setText(content);
        // The Boolean tag is the UI's favorite state. onViewClicked casts it directly, so it must
        // be set here before any favorite tap.
        mFavorite.setTag(homeInfo.getFavoriteStatus() == 1);
        mFavorite.setImageResource(homeInfo.getFavoriteStatus() == 1 ?
                R.mipmap.btn_xihuan : R.mipmap.btn_xihuanhui);
    }

    private void bindVerify() {
        UserInfo userInfo = detail.getUserInfo();
        if (userInfo == null) {
            return;
        }
        // There are three badge cases: verifyStatus 1, verifyStatus 2, and everything else. The
        // video link and its divider show only in case 2 when videoVerifyStatus is 1.
        int verifyType = userInfo.getVerifyStatus();
        if (verifyType == 1) {
            mVerifyStatus.setText(getString(R.string.personal_detail_verify_status_he_wechat));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_kekao);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mVerifyStatus.setCompoundDrawables(drawable, null, null, null);
            mVerifyDivider.setVisibility(View.GONE);
            mVerifyVideo.setVisibility(View.GONE);
        } else if (verifyType == 2) {
            mVerifyStatus.setText(getString(R.string.personal_detail_verify_status_she_video));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_sprz);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mVerifyStatus.setCompoundDrawables(drawable, null, null, null);
            if (userInfo.getVideoVerifyStatus() == 1) {
                mVerifyDivider.setVisibility(View.VISIBLE);
                mVerifyVideo.setVisibility(View.VISIBLE);
            } else {
                mVerifyDivider.setVisibility(View.GONE);
                mVerifyVideo.setVisibility(View.GONE);
            }
        } else {
            // The unverified text uses the viewed user's gender to pick the she or he string
            // resource.
            mVerifyStatus.setText(getString(userInfo.getGender() == 1 ?
                    R.string.personal_detail_verify_status_she_none :
                    R.string.personal_detail_verify_status_he_none));
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_wrz);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mVerifyStatus.setCompoundDrawables(drawable, null, null, null);
            mVerifyDivider.setVisibility(View.GONE);
            mVerifyVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Returns false to stop dispatchLoad. The checks run in order: missing homeInfo, blacklisted,
     * privacy 4, then privacy 3 gated by showDetailStatus. Only a pass makes the navigation bar
     * and content visible.
     */
    private boolean checkAccess() {
        HomeInfo homeInfo = detail.getHomeInfo();
        if (homeInfo == null) {
            return false;
        }
        // A blacklisted profile shows only the black overlay, and the navigation bar is hidden.
        if (homeInfo.getBlackStatus() == 1) {
            mLayoutBlack.setVisibility(View.VISIBLE);
            mLayoutNavi.setVisibility(View.GONE);
            return false;
        }

        UserInfo userInfo = detail.getUserInfo();

        // privacyStatus 4 closes the page without showing anything further.
        if (userInfo.getPrivacyStatus() == 4) {
            finish();
            return false;
        }

        // Under privacyStatus 3, showDetailStatus 0 shows the request-sent tip without an apply
        // button. Status 1 shows the limit tip with the apply button. Any other value falls
        // through and the profile shows.
        if (userInfo.getPrivacyStatus() == 3) {
            int limitStatus = homeInfo.getShowDetailStatus();
            if (limitStatus == 0) {
                mLayoutLimit.setVisibility(View.VISIBLE);
                mTvLimitTip.setText("已发送申请，对方确认后你会收到消息提醒");
                mTvApplyView.setVisibility(View.GONE);
                mLayoutNavi.setVisibility(View.GONE);
                return false;
            }
            if (limitStatus == 1) {
                mLayoutLimit.setVisibility(View.VISIBLE);
                String pronoun = userInfo.getGender() == 1 ? "她" : "他";
                mTvLimitTip.setText(String.format("%s设置了限制，查看资料需要请求%s的同意", pronoun, pronoun));
                mTvApplyView.setVisibility(View.VISIBLE);
                mLayoutNavi.setVisibility(View.GONE);
                return false;
            }
        }

        // This is the only place mLayoutContent is made visible, so a denied check leaves the
        // content in its layout default.
        mLayoutNavi.setVisibility(View.VISIBLE);
        mLayoutContent.setVisibility(View.VISIBLE);
        return true;
    }

    /**
     * Inflates one labelled row per non-empty profile field, then the QQ and WeChat rows and the
     * signature. Because of the early return on a null lookInfo, the contact rows and the
     * introduction text are then left unset.
     */
    private void bindDetailItems() {
        UserInfo userInfo = detail.getUserInfo();
        if (userInfo == null) {
            return;
        }
        String height = userInfo.getHeight();
        if (!TextUtils.isEmpty(height)) {
            bindInfoItem(mVbHeight, "身高", height);
        }
        String weight = userInfo.getWeight();
        if (!TextUtils.isEmpty(weight)) {
            bindInfoItem(mVbWeight, "体重", weight);
        }
        String bust = userInfo.getBust();
        if (!TextUtils.isEmpty(bust)) {
            bindInfoItem(mVbBust, "胸围", bust);
        }
        String adorn = userInfo.getAdorn();
        if (!TextUtils.isEmpty(adorn)) {
            bindInfoItem(mVbAdorn, "打扮风格", adorn);
        }
        String lang = userInfo.getLanguage();
        if (!TextUtils.isEmpty(lang)) {
            bindInfoItem(mVbLanguage, "语言", lang);
        }
        String marriage = userInfo.getMarriage();
        if (!TextUtils.isEmpty(marriage)) {
            bindInfoItem(mVbMarriage, "感情", marriage);
        }
        String meet_scene = userInfo.getMeetScene();
        if (!TextUtils.isEmpty(meet_scene)) {
            bindInfoItem(mVbMeetScene, "约会节目", meet_scene);
        }
        String meet_cond = userInfo.getMeetCondition();
        if (!TextUtils.isEmpty(meet_cond)) {
            bindInfoItem(mVbConditions, "约会条件", meet_cond);
        }
        String tags = userInfo.getLabel();
        if (!TextUtils.isEmpty(tags)) {
            bindInfoItem(mVbTags, "用户标签", tags);
        }

        LookInfo lookInfo = detail.getLookInfo();
        if (lookInfo == null) {
            return;
        }
        // contactShowSatus decides what a contact row shows for a viewed user of gender 1. Status
        // 1 shows the real value from contactInfo, status 2 shows the ask-in-chat text, and any
        // other value shows the filled-tap-to-view text. These rows are clickable.
        int status = lookInfo.getContactShowSatus();

        DetailBean.ContactInfoBean contactInfoBean = detail.getContactInfo();
        boolean isFemale = userInfo.getGender() == 1;
        // A contact row appears only when the viewed user's matching status flag is 1. For other
        // genders the value comes straight from userInfo and the row is not clickable.
        if (userInfo.getQqStatus() == 1) {
            if (isFemale) {
                if (status == 1) {
                    bindContactItem(mVbQq, "ＱＱ", contactInfoBean.getQq(), true, "#FF4545");
                } else if (status == 2) {
                    bindContactItem(mVbQq, "ＱＱ", "请通过私聊向我索取", true, "#FF4545");
                } else {
                    bindContactItem(mVbQq, "ＱＱ", "已填写，点击查看", true, "#FF4545");
                }
            } else {
                bindContactItem(mVbQq, "ＱＱ", userInfo.getQq(), false, "#FF4545");
            }
        }
        if (userInfo.getWeixinStatus() == 1) {
            if (isFemale) {
                if (status == 1) {
                    bindContactItem(mVbWeChat, "微信", contactInfoBean.getWeixin(), true, "#FF4545");
                } else if (status == 2) {
                    bindContactItem(mVbWeChat, "微信", "请通过私聊向我索取", true, "#FF4545");
                } else {
                    bindContactItem(mVbWeChat, "微信", "已填写，点击查看", true, "#FF4545");
                }
            } else {
                bindContactItem(mVbWeChat, "微信", userInfo.getWeixin(), false, "#FF4545");
            }
        }

        mIntroduction.setText(userInfo.getSignature());
    }

    /**
     * A plain info row: not clickable and in the default text colour.
     */
    private void bindInfoItem(ViewStub vbItem, String label, String text) {
        bindContactItem(vbItem, label, text, false, null);
    }

    /**
     * ViewStub.inflate swaps the stub for its layout, and the row is found inside it by R.id.item.
     * A second inflate of the same stub throws IllegalStateException. A non-null colour must parse
     * with Color.parseColor, or it throws IllegalArgumentException.
     */
    private void bindContactItem(ViewStub vbItem, String label, String text, boolean clickable, String color) {
        SelectItemView item = vbItem.inflate().findViewById(R.id.item);
        item.setLabel(label);
        item.setText(text);
        if (clickable) {
            item.setOnClickListener(v -> PersonalDetailsActivity.this.onContactClicked(v));
        }
        if (color != null) {
            item.setTextColor(Color.parseColor(color));
        }
    }

    /**
     * This is the same gate as the account and chat buttons. A viewer of gender 1 whose
     * verifyStatus is not 2 gets the verify prompt instead of the contact flow.
     */
    private void onContactClicked(View v) {
        if (!(v instanceof SelectItemView)) {
            return;
        }
        if (currentUser.getGender() == 1 && currentUser.getVerifyStatus() != 2) {
            showVerifyTip();
            return;
        }
        contactAction(REQUEST_PERSONAL_DETAIL_CONTACT);
    }

    /**
     * An empty or missing photo list shows the no-photo text and hides both the grid and the mask.
     * Otherwise the grid gets the data, and the mask stays hidden when lookInfo is missing or
     * albumUseShowSatus is 1.
     */
    private void bindPhotos() {
        List<PhotoInfo> photos = detail.getPhotoList();
        if (photos == null || photos.isEmpty()) {
            mTvNoPhoto.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            mLayoutAlbumMask.setVisibility(View.GONE);
            return;
        }
        mRecycler.setVisibility(View.VISIBLE);
        mTvNoPhoto.setVisibility(View.GONE);
        albumAdapter.setData(photos);

        final LookInfo lookInfo = detail.getLookInfo();
        if (lookInfo == null) {
            return;
        }


        if (lookInfo.getAlbumUseShowSatus() == 1) {
            mLayoutAlbumMask.setVisibility(View.GONE);
            return;
        }

        // The mask is sized to the full screen width and the adapter's content height so it covers
        // every cell. This must run after setData, which determines that height.
        mLayoutAlbumMask.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = mLayoutAlbumMask.getLayoutParams();
        lp.width = DisplayUtils.getScreenWidth();
        lp.height = albumAdapter.getContentHeight();
        mLayoutAlbumMask.setLayoutParams(lp);
        // A viewer of gender 1 sees only the price, and others also see the members-free note. For
        // example, an album fee of 30 gives "解锁相册(30元)，会员免费".
        mTvPayAlbum.setText(
                String.format(Locale.CHINESE,
                        currentUser.getGender() == 1 ? "解锁相册(%d元)" : "解锁相册(%d元)，会员免费",
                        detail.getPaymentInfo().getAlbum().getFee()));

    }

    /**
     * Passes the per-photo fee and the viewed uid, narrowed to int, so the preview can sell single
     * photos.
     */
    private void openPreview(ArrayList<PhotoInfo> datas, int index) {
        AlbumPreviewActivity.startForPurchase(
                this,
                datas, (int) detail.getUserInfo().getUid(), index,
                detail.getPaymentInfo().getPhoto().getFee());
    }

    /**
     * The stored micSwitch flag turns the whole mic section off. When it is not 1, the rate,
     * status and title views are hidden and nothing else is bound.
     */
    private void bindMic() {
        boolean micOpen = PrefsStore.getInt("micSwitch") == 1;
        if (!micOpen) {
            findViewById(R.id.layout_mic_rate).setVisibility(View.GONE);
            findViewById(R.id.layout_mic_status).setVisibility(View.GONE);
            mTvTitleMic.setVisibility(View.GONE);
            return;
        }
        MicDetail micDetail = detail.getMicInfo();
        // micStatus 1 shows the closed state and disables the connect button. Any other value
        // shows the open state and the per-minute price, for example a price of "5" gives
        // "5森林币/分钟".
        if (micDetail.getMicStatus() == 1) {
            mTvMic.setText("未开麦");
            mTvMic.setTextColor(Color.parseColor("#989898"));
            mIvMic.setImageResource(R.mipmap.icon_weikaimai);
            mBtnConnectMic.setEnabled(false);
            mTvConnectMic.setVisibility(View.GONE);
        } else {
            mTvMic.setText("开麦中");
            mTvMic.setTextColor(Color.parseColor("#47C547"));
            mIvMic.setImageResource(R.mipmap.icon_kaimai);
            mBtnConnectMic.setEnabled(true);
            mTvConnectMic.setVisibility(View.VISIBLE);
            mTvConnectMic.setText(String.format(Locale.CHINESE, "%s森林币/分钟", micDetail.getMicPrice()));
        }

        DetailBean.MicDataInfoBean dataInfo = detail.getMicDataInfo();
        // "%%" renders a literal percent sign inside the coloured span. For example, rate "85" and
        // total "12" show as 接通率85%，接通数12.
        String rateText = String.format(Locale.CHINESE,
                "接通率<font color=\"#FF4545\">%s%%</font>，接通数%s",
                dataInfo.getConnectionRate(), dataInfo.getTotalConnect());
        mTvConnectionRate.setText(Html.fromHtml(rateText));
        // Stars take the floor of the average score, so 4.7 shows 4.
        mLayoutStar.setRate((int) Math.floor(dataInfo.getAvgScore()));

        // voiceDuration is a string that must parse as an integer, or parseInt throws
        // NumberFormatException. The player is shown only when the duration is above 3 and the
        // host-plus-path string is non-empty.
        int duration = Integer.parseInt(micDetail.getVoiceDuration());
        String voicePath = micDetail.getHost() + micDetail.getVoicePath();
        if (duration > 3 && !TextUtils.isEmpty(voicePath)) {
            mLayoutPlay.setTime(duration);
            mLayoutPlay.setVoice(voicePath);
            mLayoutPlay.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.avatar, R.id.btn_account, R.id.btn_appraise, R.id.btn_connect_mic
            , R.id.btn_private_chat, R.id.favorite, R.id.iv_back, R.id.iv_more,
            R.id.iv_share, R.id.tv_apply_view, R.id.tv_connect_mic, R.id.tv_pay_album
            , R.id.verify_video})
    public void onViewClicked(View view) {
        // Back is handled before the detail check so it works even when loading failed. Every
        // other action needs detail and its userInfo.
        int id = view.getId();

        if (id == R.id.iv_back) {
            onBackPressed();
            return;
        }
        if (detail == null || detail.getUserInfo() == null) {
            ToastUtils.showToast(App.getInstance(), "获取用户详情失败，无法操作");
            return;
        }
        UserInfo userInfo;
        switch (id) {
            default:
                break;

            case R.id.iv_more:
                // Built once. Its listener receives the dialog's current blacked state: true
                // unblacks at once, false asks for confirmation before blacklisting.
                if (moreDialog == null) {
                    moreDialog = new MoreDialog(this, new MoreDialog.OnMoreActionListener() {
                        @Override
                        public void onBlackToggled(boolean isBlacked) {
                            if (isBlacked) {
                                int uid = (int) detail.getUserInfo().getUid();
                                Disposable disposable = ApiClient.getInstance()
                                        .unblackUser(uid)
                                        .subscribe(new RemoveBlacklistCallback(PersonalDetailsActivity.this),
                                                new ForestErrorCallback() {
                                                    @Override
                                                    public void onError(ForestException e) {
                                                        String errMsg = e.getMessage();
                                                        ToastUtils.showToast(App.getInstance(),
                                                                TextUtils.isEmpty(errMsg) ? "解除黑名单失败，请重试" : errMsg);
                                                    }
                                                });
                                disposables.add(disposable);
                            } else {
                                if (blacklistDialog == null) {
                                    // The dialog width is the screen width minus a 55 dp margin on
                                    // each side.
                                    int width = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(55.0F) * 2;
                                    blacklistDialog = new NoTitleDialog(PersonalDetailsActivity.this, width);
                                    blacklistDialog.setTipText("你们将无法再在城市森林和约会/连麦电\n台看见对方，确定吗？");
                                    blacklistDialog.listener = new NoTitleDialog.ResultListener() {
                                        @Override
                                        public void onConfirm(int type) {
                                            int uid = (int) detail.getUserInfo().getUid();
                                            Disposable disposable = ApiClient.getInstance()
                                                    .blackUser(uid)
                                                    .subscribe(new AddBlacklistCallback(PersonalDetailsActivity.this),
                                                            new ForestErrorCallback() {
                                                                @Override
                                                                public void onError(ForestException e) {
                                                                    String errMsg = e.getMessage();
                                                                    ToastUtils.showToast(App.getInstance(),
                                                                            TextUtils.isEmpty(errMsg) ? "加入黑名单失败，请重试" : errMsg);
                                                                }
                                                            });
                                            disposables.add(disposable);
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    };
                                    blacklistDialog.setConfirmText("确定拉黑");
                                }
                                if (!blacklistDialog.isShowing()) {
                                    blacklistDialog.show();
                                }
                            }
                        }

                        @Override
                        public void onAnonymousReportClicked() {
                            Intent it = new Intent(PersonalDetailsActivity.this, PersonalDetailReportActivity.class);
                            it.putExtra("uid", (int) detail.getUserInfo().getUid());
                            startActivity(it);
                        }
                    });
                }

                // Refreshed on every open from blackStatus, which the blacklist callbacks update.
                // The next open therefore offers the opposite action without a reload.
                boolean blacked = detail.getHomeInfo().getBlackStatus() == 1;
                moreDialog.mBlack.setTag(blacked);
                moreDialog.mBlack.setText(moreDialog.getContext().getString(blacked ?
                        R.string.dialog_personal_detail_more_black_del :
                        R.string.dialog_personal_detail_more_black_add));
                if (!moreDialog.isShowing()) {
                    moreDialog.show();
                }
                break;

            case R.id.iv_share:
                userInfo = detail.getUserInfo();
                if (userInfo == null) {
                    return;
                }

                // The invite URL is cached in shareDialog.mUrl after the first fetch, so later
                // taps reuse it without a request. The first tap shows loading, and
                // ShareInviteCallback builds the dialog.
                if (shareDialog != null && !TextUtils.isEmpty(shareDialog.mUrl)) {
                    String what = String.format(Locale.CHINESE,
                            "查看%s的约会信息", userInfo.getGender() == 1 ? "她" : "他");
                    showShareDialog(userInfo.getNickname(), what, shareDialog.mUrl, userInfo.getAvatar());
                    return;
                }
                showLoading(null);
                Disposable disposable = ApiClient.getInstance().getInviteUrl()
                        .subscribe(new ShareInviteCallback(this), new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException e) {
                                hideLoading();
                                String errMsg = e.getMessage();
                                ToastUtils.showToast(App.getInstance(),
                                        TextUtils.isEmpty(errMsg) ? "获取邀请信息失败" : errMsg);
                            }
                        });
                disposables.add(disposable);
                break;
            case R.id.tv_pay_album:
                LookInfo lookInfo = detail.getLookInfo();
                final UserInfo userInfo2 = detail.getUserInfo();
                DetailBean.PaymentInfoBean paymentInfoBean = detail.getPaymentInfo();
                if (lookInfo == null || userInfo2 == null || paymentInfoBean == null) {
                    return;
                }
                // A free unlock is offered only when useLookCount is above 0 and the viewer is VIP
                // or has verifyStatus 2. For example, count 2 and VIP gives the unlock dialog,
                // while count 0 goes to the pay dialog with the album fee.
                int unlockCount = lookInfo.getUseLookCount();
                if (unlockCount > 0 && (currentUser.getIsVip() == 1 || currentUser.getVerifyStatus() == 2)) {
                    showUnlockDialog(userInfo2.getNickname(), unlockCount, REQUEST_PERSONAL_DETAIL_ALBUM);
                } else {
                    showPayDialog(userInfo2.getNickname(), paymentInfoBean.getAlbum().getFee(), REQUEST_PERSONAL_DETAIL_ALBUM);
                }
                break;
            case R.id.btn_account:
                if (currentUser.getGender() == 1 && currentUser.getVerifyStatus() != 2) {
                    showVerifyTip();
                    return;
                }
                contactAction(REQUEST_PERSONAL_DETAIL_CONTACT);
                break;

            case R.id.btn_appraise:
                // The dialog receives disposables, so its requests end with this page.
                if (detail != null && detail.getAppraiseInfo() != null && detail.getUserInfo() != null
                        && detail.getHomeInfo() != null) {
                    new AppraiseDialog(this, disposables, detail.getAppraiseInfo(), detail.getUserInfo(),
                            detail.getHomeInfo(), false).show();
                    return;
                }
                break;

            case R.id.favorite:
                // Flips the icon and tag at once so the tap feels immediate. The bundle carries
                // the uid, the server status before the toggle, and the new target, so
                // toggleFavorite can skip no-op bursts.
                if ((Boolean) mFavorite.getTag()) {
                    mFavorite.setImageResource(R.mipmap.btn_xihuanhui);
                    mFavorite.setTag(false);
                } else {
                    mFavorite.setImageResource(R.mipmap.btn_xihuan);
                    mFavorite.setTag(true);
                }
                Bundle data = new Bundle();
                data.putInt("uid", (int) detail.getUserInfo().getUid());
                data.putInt("status", detail.getHomeInfo().getFavoriteStatus());
                data.putBoolean("target", (Boolean) mFavorite.getTag());
                clickSubject.onNext(data);
                break;

            case R.id.tv_apply_view:
                // Built once. Confirming opens the picker for exactly one compressed image.
                // Request code 188 brings the selection back to onActivityResult, which uploads it
                // and sends the view request.
                if (applyDialog == null) {
                    int width = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(55.0F) * 2;
                    applyDialog = new NoTitleDialog(this, width);
                    applyDialog.setTipText("申请查看需给对方发一张你的照片。");
                    applyDialog.setCancelText("取消");
                    applyDialog.setConfirmText("选择照片");
                    applyDialog.setCancelable(true);
                    applyDialog.listener = new NoTitleDialog.ResultListener() {
                        @Override
                        public void onConfirm(int type) {
                            PictureSelector.create(PersonalDetailsActivity.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .theme(R.style.PictureSelectorWhiteStyle)
                                    .maxSelectNum(1)
                                    .minSelectNum(1)
                                    .imageSpanCount(4)
                                    .selectionMode(2)
                                    .previewImage(true)
                                    .isZoomAnim(true)
                                    .compress(true)
                                    .synOrAsy(true)
                                    .glideOverride(160, 160)
                                    .minimumCompressSize(100)
                                    .forResult(188);
                        }

                        @Override
                        public void cancel() {
                        }
                    };
                }
                if (!applyDialog.isShowing()) {
                    applyDialog.show();
                }
                break;

            case R.id.btn_connect_mic:
            case R.id.tv_connect_mic:
                // micStatus 1 toasts that the user's mic is closed. Otherwise a new CallMicDialog
                // is created on each tap.
                if (detail.getMicInfo().getMicStatus() == 1) {
                    ToastUtils.showToast(App.getInstance(), detail.getUserInfo().getNickname() + "未开麦");
                    return;
                }
                CallMicDialog di = new CallMicDialog(this, detail.getUserInfo(), detail.getMicInfo());
                di.show();
                break;

            case R.id.btn_private_chat:
                if (currentUser.getGender() == 1 && currentUser.getVerifyStatus() != 2) {
                    showVerifyTip();
                    return;
                }
                contactAction(REQUEST_PERSONAL_DETAIL_CHAT);
                break;

            case R.id.avatar:
                userInfo = detail.getUserInfo();
                // Prefers the blurred avatar URL when the server provides one, otherwise the
                // normal avatar.
                String originalUrl = TextUtils.isEmpty(userInfo.getBlurAvatar()) ? userInfo.getAvatar() : userInfo.getBlurAvatar();
                AlbumPreviewActivity.startSingle(this, originalUrl);
                break;

            case R.id.verify_video:
                AlbumPreviewActivity.startSingle(this, detail.getUserInfo().getVideoPath());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every handled request requires RESULT_OK, so a cancelled VIP, verify or picker screen
        // changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // After a VIP upgrade or verification, the detail is refetched and currentUser is
            // reread so the gating reflects the new state.
            case REQUEST_PERSONAL_DETAIL_BECOME_VIP:
            case REQUEST_PERSONAL_DETAIL_VERIFY:
                loadDetail(getIntent().getIntExtra("uid", 0), DETAIL_LOAD_USER);
                break;

            case 50:
                loadDetail(getIntent().getIntExtra("uid", 0), DETAIL_LOAD_PHOTO);
                break;

            case 188:
                // Only the first selected image is uploaded. The progress dialog is reset to 0
                // before showing, because it is reused across uploads.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null && !selectList.isEmpty()) {
                    if (uploadDialog == null) {
                        uploadDialog = new UploadProgressDialog(this);
                    }
                    uploadDialog.setProgress(0);
                    uploadDialog.show();
                    OssUploader.getInstance(new AvatarUploadCallback(this))
                            .upload(UploadFileType.DETAIL, selectList.get(0).getPath());
                }
                break;
        }
    }

    /**
     * Routes a contact or chat request by contactShowSatus. Statuses 1 and 2 act at once, 3 offers
     * a free unlock, and 4 offers payment. Any other value does nothing.
     */
    private void contactAction(int requestType) {
        UserInfo userInfo = detail.getUserInfo();
        LookInfo lookInfo = detail.getLookInfo();
        int status = lookInfo.getContactShowSatus();
        switch (status) {
            case 1:
            case 2:
                // Opening the chat also starts a silent reload, DETAIL_LOAD_NONE, so detail is
                // refreshed while the chat is on top.
                if (requestType == REQUEST_PERSONAL_DETAIL_CHAT) {
                    Intent it = new Intent(this, ChatMessageActivity.class);
                    it.putExtra("sessionId", detail.getYunInfo().getAccid());
                    it.putExtra("name", detail.getYunInfo().getName());
                    it.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                    loadDetail(getIntent().getIntExtra("uid", 0), DETAIL_LOAD_NONE);
                    startActivity(it);
                } else if (requestType == REQUEST_PERSONAL_DETAIL_CONTACT) {
                    // Status 1 passes the real WeChat and QQ values. Status 2 passes null for
                    // both, leaving the dialog with only the account-type layout.
                    showAccountDialog(userInfo.getNickname(), userInfo.getAvatar(),
                            status == 1 ? detail.getContactInfo().getWeixin() : null,
                            status == 1 ? detail.getContactInfo().getQq() : null);
                }
                break;

            case 3:
                int unlockCount = lookInfo.getUseLookCount();
                showUnlockDialog(userInfo.getNickname(), unlockCount, requestType);
                break;

            case 4:
                DetailBean.PaymentInfoBean paymentInfoBean = detail.getPaymentInfo();
                showPayDialog(userInfo.getNickname(), paymentInfoBean.getContact().getFee(), requestType);
                break;
        }
    }

    /**
     * Shows loading, then DetailReloadCallback replaces detail, runs the given mode and hides
     * loading. On failure, errorCallback finishes the page.
     */
    private void loadDetail(int uid, int loadMode) {
        showLoading("加载中...");
        Disposable disposable = ApiClient.getInstance().getUserDetail(uid)
                .subscribe(new DetailReloadCallback(this, loadMode), errorCallback);
        disposables.add(disposable);
    }

    private void toggleFavorite(Bundle args) {
        int uid = args.getInt("uid");
        final int status = args.getInt("status");
        // Skips when the final target equals the server state. For example, a like then unlike
        // within the window gives status 0 and target false, so no request is sent.
        if (args.getBoolean("target") == (status == 1)) {
            return;
        }
        // Status 1 means the user is currently favorited, so the request removes it, otherwise it
        // adds it. FavoriteCallback and the error branch both revert the icon to status when the
        // server does not confirm.
        Disposable disposable = (status == 1 ?
                ApiClient.getInstance().unfavoriteUser(uid) :
                ApiClient.getInstance().favoriteUser(uid))
                .subscribe(
                        new FavoriteCallback(PersonalDetailsActivity.this, status),
                        new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException e) {
                                mFavorite.setImageResource(status == 1 ?
                                        R.mipmap.btn_xihuan : R.mipmap.btn_xihuanhui);
                                mFavorite.setTag(status == 1);
                                String errMsg = e.getMessage();
                                ToastUtils.showToast(App.getInstance(),
                                        TextUtils.isEmpty(errMsg) ?
                                                (status == 1 ? "取消喜欢失败" : "添加喜欢失败")
                                                : errMsg);
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Runs after a payment. The type is 3 for the album and 5 otherwise, and orderId is the
     * payment trade number. ContactFetchCallback then acts according to requestType.
     */
    private void fetchPaidAlbum(int uid, int type, String orderId, int requestType) {
        Disposable disposable = ApiClient.getInstance().getDetailPayLook(uid, type, orderId)
                .subscribe(new ContactFetchCallback(this, requestType), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        String errMsg = e.getMessage();
                        ToastUtils.showToast(App.getInstance(),
                                TextUtils.isEmpty(errMsg) ? "查看付费资料失败" : errMsg);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Built once. onConfirm compares its type against the request constants: 66 for contact and 65
     * for chat, both of which send 5, and 67 for the album, which sends 3. The same mapping is
     * used for paid orders in onPay.
     */
    private void showUnlockDialog(String nickname, int count, final int requestType) {
        if (unlockDialog == null) {
            unlockDialog = new NoTitleDialog(this);
            unlockDialog.setCancelText("取消");
            unlockDialog.setConfirmText("使用");
            unlockDialog.listener = new NoTitleDialog.ResultListener() {
                @Override
                public void onConfirm(int type) {
                    if (type == 66) {
                        Disposable disposable = ApiClient.getInstance()
                                .getDetailVipLook((int) detail.getUserInfo().getUid(), 5)
                                .subscribe(new PaidContactCallback(PersonalDetailsActivity.this, 66)
                                        , new ForestErrorCallback() {
                                            @Override
                                            public void onError(ForestException e) {
                                                String errMsg = e.getMessage();
                                                ToastUtils.showToast(App.getInstance(),
                                                        TextUtils.isEmpty(errMsg) ? "获取用户信息失败，请重试" : errMsg);
                                            }
                                        });
                        disposables.add(disposable);
                    } else if (type == 65) {
                        // 私聊
                        Disposable disposable = ApiClient.getInstance()
                                .getDetailVipLook((int) detail.getUserInfo().getUid(), 5)
                                .subscribe(new PaidContactCallback(PersonalDetailsActivity.this, 65)
                                        , new ForestErrorCallback() {
                                            @Override
                                            public void onError(ForestException e) {
                                                String errMsg = e.getMessage();
                                                ToastUtils.showToast(App.getInstance(),
                                                        TextUtils.isEmpty(errMsg) ? "获取用户信息失败，请重试" : errMsg);
                                            }
                                        });
                        disposables.add(disposable);
                    } else if (type == 67) {
                        Disposable disposable = ApiClient.getInstance()
                                .getDetailVipLook((int) detail.getUserInfo().getUid(), 3)
                                .subscribe(new PaidContactCallback(PersonalDetailsActivity.this, 67)
                                        , new ForestErrorCallback() {
                                            @Override
                                            public void onError(ForestException e) {
                                                String errMsg = e.getMessage();
                                                ToastUtils.showToast(App.getInstance(),
                                                        TextUtils.isEmpty(errMsg) ? "获取用户信息失败，请重试" : errMsg);
                                            }
                                        });
                        disposables.add(disposable);
                    }
                }

                @Override
                public void cancel() {
                }
            };
        }
        // The text names either the album or all details plus chat, by gender. For example,
        // nickname A, album and count 2 give "是否使用1次机会查看A的相册(你今天还有2次免费机会)" with the count
        // highlighted.
        String pos = requestType == REQUEST_PERSONAL_DETAIL_ALBUM ?
                "相册" : (detail.getUserInfo().getGender() == 1 ? "全部资料和私聊她" : "全部资料和私聊他");
        String text = String.format(Locale.CHINESE, "是否使用1次机会查看%s的%s(你今天还有" +
                "<font color=\"#f0bc1d\">%d次</font>免费机会)", nickname, pos, count);
        unlockDialog.setTipSpanned(Html.fromHtml(text));
        // Records which action this dialog unlocks. It is updated on each call because the dialog
        // instance is shared by the album, contact and chat actions.
        unlockDialog.resultCode = requestType;
        if (unlockDialog.isShowing()) {
            return;
        }
        unlockDialog.show();
    }

    private void showPayDialog(String nickname, int amount, int requestType) {
        // The listener and dialog are reused. Only requestType and the pay info change, so onPay
        // orders the item of the latest call.
        if (payOrVipListener == null) {
            payOrVipListener = new PayOrVipActionListener(requestType);
        } else {
            payOrVipListener.requestType = requestType;
        }
        if (payOrVipDialog == null) {
            payOrVipDialog = new PayOrVipDialog(this, payOrVipListener);
        }
        payOrVipDialog.setPayInfo(requestType, nickname, amount, currentUser);
        if (payOrVipDialog.isShowing()) {
            return;
        }
        payOrVipDialog.show();
    }

    /**
     * Built once and shown only if not already visible, so repeated gated taps do not stack
     * dialogs.
     */
    private void showVerifyTip() {
        if (verifyDialog == null) {
            verifyDialog = new DoubleTipDialog(this);
            verifyDialog.setTitleText("你还没有进行认证");
            verifyDialog.setTipText("认证你的真实性后，才能主动聊天。");
            verifyDialog.listener = verifyListener;
        }
        if (verifyDialog.isShowing()) {
            return;
        }
        verifyDialog.show();
    }

    private final DoubleTipDialog.ConfirmCallback verifyListener = new DoubleTipDialog.ConfirmCallback() {
        @Override
        public void confirm() {
            Intent it = new Intent(PersonalDetailsActivity.this, VerifyActivity.class);
            // A RESULT_OK return, code 51, reloads with DETAIL_LOAD_USER in onActivityResult.
            startActivityForResult(it, REQUEST_PERSONAL_DETAIL_VERIFY);
        }

        @Override
        public void cancel() {
        }
    };

    private BroadcastReceiver userReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Replaces the viewer record with the broadcast's user. The "userCenter" extra must be
            // present, since getUserInfo is called on it directly.
            UserCenter user = intent.getParcelableExtra("userCenter");
            currentUser = user.getUserInfo();
        }
    };

    /**
     * Entry point used from other screens. It shows loading on the caller, fetches the detail, and
     * lets ActivityLauncher start this page with the bean so onCreate skips its own fetch. The
     * caller is held weakly, and the subscription joins the caller's disposables.
     */
    public static void launch(final BaseActivity context, int uid) {
        ActivityLauncher consumer = new ActivityLauncher(context);    // 弱引用
        if (consumer.mReference != null && consumer.mReference.get() != null) {
            consumer.mReference.get().showLoading(null);
        }
        Disposable disposable = ApiClient.getInstance().getUserDetail(uid)
                .subscribe(consumer, new ForestErrorCallback(context) {
                    @Override
                    public void onError(ForestException e) {
                        // Dismisses the caller's loading only if the caller is still alive, then
                        // toasts the message or a retry text.
                        if (mReference != null && mReference.get() != null &&
                                mReference.get() instanceof BaseActivity) {
                            ((BaseActivity) mReference.get()).dismissLoading();
                        }
                        String errMsg = e.getMessage();
                        ToastUtils.showToast(App.getInstance(),
                                TextUtils.isEmpty(errMsg) ? "获取用户信息失败，请重试" : errMsg);
                    }
                });
        if (consumer.mReference != null && consumer.mReference.get() != null) {
            consumer.mReference.get().disposables.add(disposable);
        }
    }

    /**
     * If the caller is gone when the detail arrives, the result is dropped and no page opens.
     * Otherwise the uid and bean go into the Intent extras that onCreate reads.
     */
    static final class ActivityLauncher implements Consumer<DetailBean> {

        private WeakReference<BaseActivity> mReference;

        ActivityLauncher(BaseActivity context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void accept(DetailBean bean) throws Exception {
            if (mReference != null && mReference.get() != null) {
                mReference.get().dismissLoading();
                Intent it = new Intent(mReference.get(), PersonalDetailsActivity.class);
                it.putExtra("uid", (int) bean.getUserInfo().getUid());
                it.putExtra("personalDetailBean", bean);
                mReference.get().startActivity(it);
            }
        }
    }

    /**
     * Success fetches the bought content, with type 3 for the album and 5 for contact or chat,
     * using the trade number. Cancel and failure only toast.
     */
    private void onPayResult(int requestType, int type, int code, String tradeNo) {
        if (code == PayManager.CODE_SUCCESS) {
            ToastUtils.showToastWithDuration(App.getInstance(), "支付成功！", 1);
            if (requestType == REQUEST_PERSONAL_DETAIL_ALBUM) {
                fetchPaidAlbum((int) detail.getUserInfo().getUid(), 3, tradeNo, requestType);
            } else {
                fetchPaidAlbum((int) detail.getUserInfo().getUid(), 5, tradeNo, requestType);
            }
        } else if (code == PayManager.CODE_CANCEL) {
            ToastUtils.showToastWithDuration(App.getInstance(), "支付取消！", 1);
        } else {
            ToastUtils.showToastWithDuration(App.getInstance(), "支付失败！", 1);
        }
    }

    private void onPayDismiss(int requestType, DialogInterface dialog) {
        // Runs on every dismissal of the pay dialog, including the one in onStart. A pending trade
        // number triggers the paid fetch and is then cleared, so a later dismissal does not fetch
        // for the same order again.
        if (PayManager.currentOrder != null && !TextUtils.isEmpty(PayManager.currentOrder.getTradeNo())) {
            if (requestType == REQUEST_PERSONAL_DETAIL_ALBUM) {
                fetchPaidAlbum((int) detail.getUserInfo().getUid(), 3, PayManager.currentOrder.getTradeNo(), requestType);
            } else {
                fetchPaidAlbum((int) detail.getUserInfo().getUid(), 5, PayManager.currentOrder.getTradeNo(), requestType);
            }
            PayManager.currentOrder.setTradeNo(null);
        }
    }

    private void showAccountDialog(String nickname, String avatar,
                                   String wechat, String qq) {
        // The dialog is created once with the nickname and avatar of the first call. Later calls
        // update only the accounts.
        if (accountDialog == null) {
            accountDialog = new DisplayAccountDialog(this, accountListener, nickname, avatar);
        }
        UserInfo userInfo = detail.getUserInfo();
        final boolean hasWeChat = userInfo.getWeixinStatus() == 1;
        final boolean hasQQ = userInfo.getQqStatus() == 1;
        int accountType;
        // Maps the viewed user's flags to an account type: both gives 3, WeChat only gives 1, QQ
        // only gives 2, and neither gives 4.
        if (hasWeChat && hasQQ) {
            accountType = 3;
        } else {
            if (hasWeChat) {
                accountType = 1;
            } else {
                if (hasQQ) {
                    accountType = 2;
                } else {
                    accountType = 4;
                }
            }
        }
        accountDialog.setAccounts(accountType, wechat, qq);
        if (accountDialog.isShowing()) {
            return;
        }
        accountDialog.show();
    }

    private final DisplayAccountDialog.AccountListener accountListener = new DisplayAccountDialog.AccountListener() {
        @Override
        public void onSendAccount(String account) {
            showLoading("发送中...");
            YunInfo yunInfo = detail.getYunInfo();
            if (yunInfo != null && !TextUtils.isEmpty(yunInfo.getAccid())) {
                IMMessage message = MessageBuilder.createTextMessage(yunInfo.getAccid(),
                        SessionTypeEnum.P2P, account);
                NIMClient.getService(MsgService.class).sendMessage(message, true);
            }
            Disposable disposable = ApiClient.getInstance()
                    .sendContact((int) detail.getUserInfo().getUid(), account)
                    .subscribe(new MessageSentCallback(PersonalDetailsActivity.this)
                            , new ForestErrorCallback() {
                                @Override
                                public void onError(ForestException e) {
                                    hideLoading();
                                    String errMsg = e.getMessage();
                                    ToastUtils.showToast(App.getInstance(),
                                            TextUtils.isEmpty(errMsg) ? "发送社交帐号失败" : errMsg);
                                }
                            });
            disposables.add(disposable);
        }

        @Override
        public void onReport() {
            // Opens the report screen for the viewed uid, the same as the More dialog's report
            // action.
            Intent it = new Intent(PersonalDetailsActivity.this, PersonalDetailReportActivity.class);
            it.putExtra("uid", (int) detail.getUserInfo().getUid());
            startActivity(it);
        }
    };

    private final DoubleTipDialog.ConfirmCallback vipListener = new DoubleTipDialog.ConfirmCallback() {
        @Override
        public void confirm() {
            // A RESULT_OK return, code 49, reloads with DETAIL_LOAD_USER in onActivityResult.
            Intent it = new Intent(PersonalDetailsActivity.this, MemberCenterActivity.class);
            startActivityForResult(it, REQUEST_PERSONAL_DETAIL_BECOME_VIP);
        }

        @Override
        public void cancel() {
        }
    };

    /**
     * Stores the URL on the dialog, where iv_share reads it to skip refetching the invite link.
     */
    private void showShareDialog(String title, String content, String url, String iconUrl) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        shareDialog.mTitle = title;
        shareDialog.shareText = content;
        shareDialog.imageUrl = iconUrl;
        shareDialog.mUrl = url;
        if (shareDialog.isShowing()) {
            return;
        }
        shareDialog.show();
    }

    private void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.showWithHint(message);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void hideUploadDialog() {
        if (uploadDialog != null) {
            uploadDialog.dismiss();
        }
    }

    /**
     * Runs in a fixed order: replace detail, dispatch the mode, then hide loading. Dispatch must
     * see the new bean.
     */
    static final class DetailReloadCallback implements Consumer<DetailBean> {

        private WeakReference<PersonalDetailsActivity> mReference;
        private int loadMode;

        DetailReloadCallback(PersonalDetailsActivity context,
                             int loadMode) {
            mReference = new WeakReference<>(context);
            this.loadMode = loadMode;
        }

        @Override
        public void accept(DetailBean bean) throws Exception {
            if (mReference != null && mReference.get() != null) {
                PersonalDetailsActivity host = mReference.get();
                host.detail = bean;
                host.dispatchLoad(loadMode);
                host.hideLoading();
            }
        }
    }

    /**
     * preStatus is the server state before the request. A ret of 0 flips it in homeInfo and on the
     * icon, then notifies UserStore observers with the uid and new status. Any other ret reverts
     * the icon and toasts.
     */
    static final class FavoriteCallback implements Consumer<ResultObject> {

        private WeakReference<PersonalDetailsActivity> mReference;
        private int favoriteStatus;

        FavoriteCallback(PersonalDetailsActivity context, int preStatus) {
            mReference = new WeakReference<>(context);
            this.favoriteStatus = preStatus;
        }

        @Override
        public void accept(ResultObject resultObject) throws Exception {
            if (resultObject.getRet() == 0) {
                if (mReference != null && mReference.get() != null) {
                    if (favoriteStatus == 1) {
                        mReference.get().detail.getHomeInfo().setFavoriteStatus(0);
                        mReference.get().mFavorite.setImageResource(R.mipmap.btn_xihuanhui);
                        mReference.get().mFavorite.setTag(false);
                    } else {
                        mReference.get().mFavorite.setImageResource(R.mipmap.btn_xihuan);
                        mReference.get().detail.getHomeInfo().setFavoriteStatus(1);
                        mReference.get().mFavorite.setTag(true);
                    }
                    UserCollectBean bean = new UserCollectBean();
                    bean.setUid(mReference.get().detail.getUserInfo().getUid());
                    bean.setFavoriteStatus(mReference.get().detail.getHomeInfo().getFavoriteStatus());
                    UserStore.InstanceHolder.getInstance().getCollectObservable().notifyReceivers(bean);
                }
            } else {
                if (mReference != null && mReference.get() != null) {
                    mReference.get().mFavorite.setImageResource(favoriteStatus == 1 ?
                            R.mipmap.btn_xihuan : R.mipmap.btn_xihuanhui);
                    mReference.get().mFavorite.setTag(favoriteStatus == 1);
                }
                ToastUtils.showToast(App.getInstance(),
                        favoriteStatus == 1 ? "取消喜欢失败" : "添加喜欢失败");
            }
        }
    }

    /**
     * A ret of 0 marks the user as blacklisted in homeInfo, so the next More dialog offers
     * removal. The page is not rebound.
     */
    static final class AddBlacklistCallback implements Consumer<ResultObject> {

        private WeakReference<PersonalDetailsActivity> mReference;

        AddBlacklistCallback(PersonalDetailsActivity context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void accept(ResultObject resultObject) throws Exception {
            if (resultObject.getRet() == 0) {
                if (mReference != null && mReference.get() != null) {
                    mReference.get().detail.getHomeInfo().setBlackStatus(1);
                    ToastUtils.showToast(App.getInstance(), "已加入黑名单");
                }
            } else {
                ToastUtils.showToast(App.getInstance(), "加入黑名单失败，请重试");
            }
        }
    }

    /**
     * A ret of 0 clears the blacklist mark in homeInfo, so the next More dialog offers
     * blacklisting again.
     */
    static final class RemoveBlacklistCallback implements Consumer<ResultObject> {

        private WeakReference<PersonalDetailsActivity> mReference;

        RemoveBlacklistCallback(PersonalDetailsActivity context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void accept(ResultObject resultObject) throws Exception {
            if (resultObject.getRet() == 0) {
                if (mReference != null && mReference.get() != null) {
                    mReference.get().detail.getHomeInfo().setBlackStatus(0);
                    ToastUtils.showToast(App.getInstance(), "已取消黑名单");
                }
            } else {
                ToastUtils.showToast(App.getInstance(), "解除黑名单失败，请重试");
            }
        }
    }

    /**
     * Hides loading and opens the share dialog with the fetched URL, which the dialog then keeps
     * for later share taps.
     */
    static final class ShareInviteCallback implements Consumer<InviteUrlBean> {

        private WeakReference<PersonalDetailsActivity> mReference;

        ShareInviteCallback(PersonalDetailsActivity context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void accept(InviteUrlBean bean) throws Exception {
            if (mReference != null && mReference.get() != null) {
                PersonalDetailsActivity context = mReference.get();
                context.hideLoading();
                final UserInfo userInfo = context.detail.getUserInfo();
                String what = String.format(Locale.CHINESE,
                        "查看%s的约会信息", userInfo.getGender() == 1 ? "她" : "他");
                context.showShareDialog(userInfo.getNickname(), what, bean.getUrl(), userInfo.getAvatar());
            }
        }
    }

    /**
     * An inner class because it reads detail, disposables and payDialog. onPay builds an order
     * with type 3 and the album fee for the album, or type 5 and the contact fee otherwise.
     */
    final class PayOrVipActionListener implements PayOrVipDialog.OnActionListener {

        int requestType;

        PayOrVipActionListener(int type) {
            this.requestType = type;
        }

        @Override
        public void onPay() {
            int pCode = requestType == REQUEST_PERSONAL_DETAIL_ALBUM ? 3 : 5;
            if (payDialog == null) {
                payDialog = new PayDialog(PersonalDetailsActivity.this, disposables);
            }
            int amount;
            RequestOrder order = new RequestOrder();
            order.setType(pCode);
            order.setBuid((int) detail.getUserInfo().getUid());
            DetailBean.PaymentInfoBean paymentInfoBean = detail.getPaymentInfo();
            if (requestType == REQUEST_PERSONAL_DETAIL_ALBUM) {
                amount = paymentInfoBean.getAlbum().getFee();
            } else {
                amount = paymentInfoBean.getContact().getFee();
            }
            order.setAmount(amount);
            // The lambdas read this listener's requestType field when they run, not when they are
            // bound.
            payDialog.bindOrder(order, (type, code, tradeNo)
                    -> PersonalDetailsActivity.this.onPayResult(requestType, type, code, tradeNo));
            payDialog.setOnDismissListener(dialog -> PersonalDetailsActivity.this.onPayDismiss(requestType, dialog));
            if (payDialog.isShowing()) {
                return;
            }
            payDialog.show();
        }

        @Override
        public void onBecomeVip() {
            Intent it = new Intent(PersonalDetailsActivity.this, MemberCenterActivity.class);
            startActivityForResult(it, REQUEST_PERSONAL_DETAIL_BECOME_VIP);
        }

        @Override
        public void onVerify() {
            Intent it = new Intent(PersonalDetailsActivity.this, VerifyActivity.class);
            startActivityForResult(it, REQUEST_PERSONAL_DETAIL_VERIFY);
        }
    }

    /**
     * Shows the request-sent dialog, then switches the limit tip to the request-sent text and
     * hides the apply button. This matches the state checkAccess shows for showDetailStatus 0.
     */
    static final class ApplyCallback implements Consumer<Object> {

        private WeakReference<PersonalDetailsActivity> mReference;

        ApplyCallback(PersonalDetailsActivity context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void accept(Object resultObject) throws Exception {
            if (mReference != null && mReference.get() != null) {
                PersonalDetailsActivity context = mReference.get();
                if (context.applySentDialog == null) {
                    context.applySentDialog = new UploadSuccessDialog(context);
                }
                if (!context.applySentDialog.isShowing()) {
                    context.applySentDialog.show();
                }
                context.mTvLimitTip.setText("已发送申请，对方确认后你会收到消息提醒");
                context.mTvApplyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Handles the result of a paid fetch. Contact patches contact info and show status into detail
     * at once and opens the accounts, while a silent reload also runs. Chat opens the conversation
     * with the bean's Yun info. Album reloads with DETAIL_LOAD_PHOTO to rebind the grid and mask.
     */
    static final class ContactFetchCallback implements Consumer<DetailBean> {

        private WeakReference<PersonalDetailsActivity> mReference;
        private int requestType;

        ContactFetchCallback(PersonalDetailsActivity context, int pAction) {
            mReference = new WeakReference<>(context);
            this.requestType = pAction;
        }

        @Override
        public void accept(DetailBean bean) throws Exception {
            if (mReference != null && mReference.get() != null) {
                PersonalDetailsActivity context = mReference.get();
                if (requestType == REQUEST_PERSONAL_DETAIL_CONTACT) {
                    context.loadDetail(context.getIntent().getIntExtra("uid", 0), DETAIL_LOAD_NONE);
                    context.detail.setContactInfo(bean.getContactInfo());
                    context.detail.getLookInfo().setContactShowSatus(bean.getLookInfo().getContactShowSatus());
                    DetailBean.ContactInfoBean info = context.detail.getContactInfo();
                    UserInfo userInfo = context.detail.getUserInfo();
                    context.showAccountDialog(userInfo.getNickname(), userInfo.getAvatar(), info.getWeixin(), info.getQq());

                } else if (requestType == REQUEST_PERSONAL_DETAIL_CHAT) {
                    context.loadDetail(context.getIntent().getIntExtra("uid", 0), DETAIL_LOAD_NONE);
                    context.detail.setContactInfo(bean.getContactInfo());
                    Intent it = new Intent(context, ChatMessageActivity.class);
                    it.putExtra("sessionId", bean.getYunInfo().getAccid());
                    it.putExtra("name", bean.getYunInfo().getName());
                    it.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                    context.startActivity(it);
                } else if (requestType == REQUEST_PERSONAL_DETAIL_ALBUM) {
                    context.loadDetail(context.getIntent().getIntExtra("uid", 0), DETAIL_LOAD_PHOTO);
                }
            }
        }
    }

    /**
     * Handles a free unlock, in the same way as ContactFetchCallback. The difference is that the
     * chat name comes from the NIM user cache and is left out when that user is not cached.
     */
    static final class PaidContactCallback implements Consumer<DetailBean> {

        private WeakReference<PersonalDetailsActivity> mReference;
        private int requestType;

        PaidContactCallback(PersonalDetailsActivity context, int pAction) {
            mReference = new WeakReference<>(context);
            this.requestType = pAction;
        }

        @Override
        public void accept(DetailBean bean) throws Exception {
            if (mReference != null && mReference.get() != null) {
                PersonalDetailsActivity context = mReference.get();
                switch (requestType) {
                    case REQUEST_PERSONAL_DETAIL_CONTACT:
                        context.loadDetail(context.getIntent().getIntExtra("uid", 0), DETAIL_LOAD_NONE);
                        context.detail.getLookInfo().setContactShowSatus(bean.getLookInfo().getContactShowSatus());
                        DetailBean.ContactInfoBean contactInfoBean = bean.getContactInfo();
                        context.detail.setContactInfo(contactInfoBean);
                        UserInfo userInfo = context.detail.getUserInfo();
                        context.showAccountDialog(userInfo.getNickname(), userInfo.getAvatar(),
                                contactInfoBean.getWeixin(),
                                contactInfoBean.getQq());
                        break;

                    case REQUEST_PERSONAL_DETAIL_CHAT:
                        context.loadDetail(context.getIntent().getIntExtra("uid", 0), DETAIL_LOAD_NONE);
                        context.detail.setContactInfo(bean.getContactInfo());
                        Intent it = new Intent(context, ChatMessageActivity.class);
                        it.putExtra("sessionId", bean.getYunInfo().getAccid());
                        NimUserInfo user = NIMClient.getService(UserService.class).getUserInfo(bean.getYunInfo().getAccid());
                        if (user != null) {
                            it.putExtra("name", user.getName());
                        }
                        it.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                        context.startActivity(it);
                        break;

                    case REQUEST_PERSONAL_DETAIL_ALBUM:
                        context.loadDetail(context.getIntent().getIntExtra("uid", 0), DETAIL_LOAD_PHOTO);
                        break;
                }
            }
        }
    }

    /**
     * The success toast uses the application context, so it shows even when the activity is gone.
     * Hiding loading needs the activity.
     */
    static final class MessageSentCallback implements Consumer<Object> {

        private WeakReference<PersonalDetailsActivity> mReference;

        MessageSentCallback(PersonalDetailsActivity context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void accept(Object resultObject) throws Exception {
            ToastUtils.showToast(App.getInstance(), "发送成功");
            if (mReference != null && mReference.get() != null) {
                PersonalDetailsActivity context = mReference.get();
                context.hideLoading();
            }
        }
    }

    /**
     * Continues the apply flow after the picked photo upload. An empty result hides progress and
     * toasts. Otherwise the first remote URL is sent with applyDetailPhoto, and the progress
     * dialog is hidden right after subscribing, before the server replies.
     */
    static final class AvatarUploadCallback implements UploadCallback {

        private WeakReference<PersonalDetailsActivity> mReference;

        AvatarUploadCallback(PersonalDetailsActivity context) {
            mReference = new WeakReference<>(context);
        }

        @Override
        public void onComplete(List<String> originPaths, final List<String> remoteUrls, int count) {
            if (mReference != null && mReference.get() != null) {
                PersonalDetailsActivity context = mReference.get();
                if (remoteUrls.isEmpty()) {
                    context.hideUploadDialog();
                    ToastUtils.showToast(App.getInstance(), "上传照片失败，请重试");
                    return;
                }
                Disposable disposable = ApiClient.getInstance().applyDetailPhoto((int) context.detail.getUserInfo().getUid(),
                        remoteUrls.get(0))
                        .subscribe(new ApplyCallback(context)
                                , new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException e) {
                                        String msg = e.getMessage();
                                        ToastUtils.showToast(App.getInstance(),
                                                TextUtils.isEmpty(msg) ? "申请查看用户详情失败" : msg);
                                    }
                                });
                context.disposables.add(disposable);
                context.hideUploadDialog();
            }
        }

        @Override
        public void onProgress(int percent) {
            // Progress is applied only while the dialog is showing, so late updates after
            // dismissal are ignored.
            if (mReference != null && mReference.get() != null) {
                PersonalDetailsActivity context = mReference.get();
                UploadProgressDialog dialog = context.uploadDialog;
                if (dialog != null && dialog.isShowing()) {
                    dialog.setProgress(percent);
                }
            }
        }
    }

    /**
     * Codes 49 and 51 are startActivityForResult codes. Codes 65 to 67 double as requestType
     * values for the chat, contact and album flows, and as the types matched in the unlock dialog.
     */
    private static final int REQUEST_PERSONAL_DETAIL_VERIFY = 51;
    private static final int REQUEST_PERSONAL_DETAIL_CHAT = 65;
    private static final int REQUEST_PERSONAL_DETAIL_CONTACT = 66;
    private static final int REQUEST_PERSONAL_DETAIL_ALBUM = 67;
    private static final int REQUEST_PERSONAL_DETAIL_BECOME_VIP = 49;

    /**
     * Modes for dispatchLoad. ALL is used only at first bind, because the info stubs can be
     * inflated only once.
     */
    private static final int DETAIL_LOAD_ALL = 81;
    private static final int DETAIL_LOAD_PHOTO = 82;
    private static final int DETAIL_LOAD_USER = 83;
    private static final int DETAIL_LOAD_NONE = 84;
}
