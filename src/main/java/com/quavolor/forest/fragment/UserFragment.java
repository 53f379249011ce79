/*
 * Shows the signed-in user's profile page: profile text, avatar, counters, wallet, and an album
 * grid of at most 16 items that can be reordered by dragging. The profile is read from the local
 * database (`DatabaseManager`) and redrawn by `loadUserInfo` whenever fresh user-center data
 * arrives, whether from the API, a broadcast or a `UserStore` change. Avatar and album picks go
 * through `PictureSelector` and `OssUploader`, and then one of several API calls, while
 * `uploadType` marks which upload is running and blocks a second one. Weakly-held static callbacks
 * handle each API result and write back into the fragment's views and fields. Album reorders are
 * funnelled through `photoSubject`, which waits for a quiet second before saving the order locally
 * and on the server.
 */
package com.quavolor.forest.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.AgentActivity;
import com.quavolor.forest.activity.AlbumPreviewActivity;
import com.quavolor.forest.activity.AlbumSetActivity;
import com.quavolor.forest.activity.BindInviteCodeActivity;
import com.quavolor.forest.activity.BlacklistActivity;
import com.quavolor.forest.activity.EditInfoActivity;
import com.quavolor.forest.activity.FavoriteActivity;
import com.quavolor.forest.activity.InviteFriendsActivity;
import com.quavolor.forest.activity.MemberCenterActivity;
import com.quavolor.forest.activity.MyAppointmentActivity;
import com.quavolor.forest.activity.PrivacyActivity;
import com.quavolor.forest.activity.SettingActivity;
import com.quavolor.forest.activity.VerifyActivity;
import com.quavolor.forest.activity.WalletActivity;
import com.quavolor.forest.adapter.MyAlbumAdapter;
import com.quavolor.forest.bean.DaoMaster;
import com.quavolor.forest.bean.InviteUrlBean;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UploadFileType;
import com.quavolor.forest.bean.UserCenter;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.UserInfoDao;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.SimpleItemTouchHelperCallback;
import com.quavolor.forest.widget.AppraiseDialog;
import com.quavolor.forest.widget.CircleImageView;
import com.quavolor.forest.widget.CustomerServiceDialog;
import com.quavolor.forest.widget.DoubleTipDialog;
import com.quavolor.forest.widget.NoTitleDialog;
import com.quavolor.forest.widget.PhotoGridDecoration;
import com.quavolor.forest.widget.PickerTypeDialog;
import com.quavolor.forest.widget.ShareDialog;
import com.quavolor.forest.widget.UploadProgressDialog;
import com.quavolor.forest.widget.UserCenterItem;

import api.ApiClient;
import api.OssUploader;

import app.db.DatabaseManager;
import app.state.Receiver;
import app.state.UserStore;
import app.util2.DisplayUtils;
import app.util2.Logger;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserFragment extends BaseFragment {

    /**
     * Bundle key under which `newInstance` stores the text later shown in `mTxtTitle`.
     */
    private static String ARG_IMAGE_RESOURCE_KEY = "ARG_IMAGE_RESOURCE";
    @BindView(R.id.head_photo)
    ImageView mHeadPhoto;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.base_info)
    TextView mBaseInfo;
    @BindView(R.id.share_card)
    TextView mShareCard;
    @BindView(R.id.have_seen)
    TextView mHaveSeen;
    @BindView(R.id.have_burned)
    TextView mHaveBurned;
    @BindView(R.id.meet_city)
    TextView mMeetCity;
    @BindView(R.id.layout_vip)
    UserCenterItem mLayoutVip;
    @BindView(R.id.layout_wallet)
    UserCenterItem mLayoutWallet;
    @BindView(R.id.verify_status)
    TextView mVerifyStatus;
    @BindView(R.id.verify_divider)
    View mVerifyDivider;
    @BindView(R.id.verify_video)
    TextView mVerifyVideo;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.tv_album_red)
    TextView mTvAlbumRed;
    @BindView(R.id.tv_album_upload)
    TextView mTvAlbumUpload;
    @BindView(R.id.layout_photo_empty)
    LinearLayout mLayoutPhotoEmpty;
    @BindView(R.id.tv_album_empty_tip)
    TextView mTvAlbumEmptyTip;
    @BindView(R.id.divider_album)
    View mDividerAlbum;
    Unbinder unbinder;

    /**
     * Static, so the flag is shared by every instance in the process: the risk dialog in
     * `initData` is considered only on the first `initData` call after the process starts.
     */
    private static final AtomicBoolean sFirstVisit = new AtomicBoolean(true);
    /**
     * Current user row, loaded by `loadUserInfo` or replaced by `UserInfoCallback`; many click
     * branches read it without a null check.
     */
    private UserInfo mUserInfo;
    /**
     * Receives each new album order from `albumListener`; `initData` subscribes to it with a
     * one-second throttle so that a burst of drags produces a single sort request.
     */
    private io.reactivex.subjects.PublishSubject<List<PhotoInfo>> photoSubject;
    private View view;
    private ShareDialog shareDialog;
    /**
     * Copied from `mUserInfo` in `loadUserInfo`; value 1 selects the layout that allows video,
     * red-packet photos and verification, and any other value selects the member layout. It stays
     * 0 until a user row is found.
     */
    private int gender;
    private DoubleTipDialog riskTipDialog;
    private CustomerServiceDialog customerServiceDialog;
    private NoTitleDialog restoreDialog;
    /**
     * Latest user-center payload, from either `UserCenterCallback` or `uploadReceiver`; it
     * supplies the seen and burned counts and the customer-service contacts.
     */
    private UserCenter userCenter;
    private Receiver<UserInfo> userInfoListener;
    private NoTitleDialog redPacketDialog;
    private PickerTypeDialog selectTypeDialog;


    /**
     * The three flags follow visibility and view creation; `markDataRequested` turns
     * `dataRequested` on once both of the other two are true, and nothing here turns it off again.
     */
    public boolean isVisibleToUser = false;
    public boolean viewCreated = false;
    public boolean dataRequested = false;

    /**
     * Every visibility change, shown or hidden, starts a user-center request; hiding the page also
     * releases the uploader, so an upload in progress may not survive switching away.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.i("UserFragment", "setUserVisibleHint: setUserVisibleHint = " + isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (!isVisibleToUser) {
            OssUploader.release();
        }
        loadUserCenter();
        markDataRequested();
    }

    /**
     * Sets the flag only on the first call that finds the view built and the page visible; later
     * calls change nothing.
     */
    private void markDataRequested() {
        if (viewCreated && !dataRequested && isVisibleToUser) {
            dataRequested = true;
        }
    }


    public UserFragment() {
    }

    /**
     * The string is stored as a fragment argument so that it survives re-creation and becomes the
     * page title in `createContentView`.
     */
    public static UserFragment newInstance(String imageResources) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_RESOURCE_KEY, imageResources);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The inflated view is cached in `view`, so binding, list setup and the first data load run
     * only once per fragment instance. The broadcast receiver, by contrast, is registered on every
     * call, including calls that reuse the cached view.
     */
    @Override
    protected final View createContentView(LayoutInflater layoutInlater, ViewGroup container) {
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_user, null);
            ButterKnife.bind(this, view);
            viewCreated = true;

            photoSubject = io.reactivex.subjects.PublishSubject.create();
            getActivity();
            // Four columns; with the 16-item cap elsewhere the grid holds at most four rows.
            GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
            mRecycler.setLayoutManager(layoutManager);
            // Nested scrolling is turned off so the grid does not scroll on its own inside the
            // page layout.
            mRecycler.setNestedScrollingEnabled(false);
            mRecycler.addItemDecoration(new PhotoGridDecoration());
            mRecycler.setHasFixedSize(true);

            // Without an activity the adapter is never created, and `loadAlbum` and the click
            // handlers that use `albumAdapter` would then hit a null field.
            if (getActivity() == null) {
                return view;
            }
            albumAdapter = new MyAlbumAdapter(getActivity(), albumListener);
            SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(albumAdapter);
            ItemTouchHelper helper = new ItemTouchHelper(callback);
            // attach the drag helper to the album list
            helper.attachToRecyclerView(mRecycler);
            // The adapter keeps the helper so that its items can start a drag themselves.
            albumAdapter.itemTouchHelper = helper;
            mRecycler.setAdapter(albumAdapter);

            // With no arguments the title is the empty string.
            String title = getArguments() != null ? getArguments().getString(ARG_IMAGE_RESOURCE_KEY) : "";
            mTxtTitle.setText(title);

            // `loadUserInfo` runs before `loadAlbum` because `loadAlbum` builds its empty-album
            // tip from the `gender` field that `loadUserInfo` sets.
            loadUserInfo();

            loadAlbum();

            markDataRequested();
        }

        // Broadcasts with this action carry a `UserCenter` parcel under "userCenter";
        // `uploadReceiver` refreshes the counters and profile from it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.quavolor.forest.UserCenter");
        view.getContext().registerReceiver(uploadReceiver, filter);

        return view;
    }

    /**
     * Tear-down mirrors the setup: the uploader is released, the receiver is unregistered through
     * the host activity, and the binding is released when an unbinder is present.
     */
    @Override
    public void onDestroyView() {
        OssUploader.release();
        if (uploadReceiver != null) {
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null) {
                fragmentActivity.unregisterReceiver(uploadReceiver);
            }
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    /**
     * Subscribes the album-order stream before anything else so that reorders are saved from then
     * on. `throttleWithTimeout` passes on only the last order after one second without a new one.
     * For example, drops at 0.0 s and 0.6 s produce one save at about 1.6 s, holding the second
     * list.
     */
    @Override
    protected final void initData() {
        io.reactivex.disposables.Disposable disposable = photoSubject.throttleWithTimeout(1L, TimeUnit.SECONDS)
                .subscribe(this::uploadPhotos, new ForestErrorCallback());

        disposables.add(disposable);

        // The flag is cleared whatever follows, so if `mUserInfo` is still null here, or the user
        // is not an unverified gender-1 user, the dialog is not offered again in this process.
        if (sFirstVisit.get()) {
            sFirstVisit.set(false);
            if (mUserInfo != null && mUserInfo.getGender() == 1 && mUserInfo.getVerifyStatus() == 0){
                if (getActivity() == null) {
                    return;
                }
                // The dialog is built once and reused; its confirm button opens `VerifyActivity`,
                // and cancel does nothing.
                if (riskTipDialog == null) {
                    riskTipDialog = new DoubleTipDialog(getActivity());
                    riskTipDialog.setTitleText("账号风险提示");
                    riskTipDialog.setTipText("我们发现你的用户资料有问题，已把\n你的账号列为可疑账号，需要解除可\n疑的话请尽快认证哦！");
                    riskTipDialog.setConfirmText("认证");

                    riskTipDialog.listener = new DoubleTipDialog.ConfirmCallback() {
                        @Override
                        public void confirm() {
                            Intent verify = new Intent(getActivity(), VerifyActivity.class);
                            startActivity(verify);
                        }

                        @Override
                        public void cancel() {

                        }
                    };
                }

                if (!riskTipDialog.isShowing()) {
                    riskTipDialog.show();
                }
            }
        }
    }

    /**
     * Reads the row for the uid saved in preferences and redraws every profile view from it. If no
     * row exists it returns early and leaves the previous text, `gender` and `mUserInfo` of null
     * in place. It is called again after info edits, user-center updates and broadcasts, so each
     * view it touches is set on every branch it takes.
     */
    private void loadUserInfo() {
        long uid = PrefsStore.getLong("uid");
        DatabaseManager instance = DatabaseManager.getInstance();
        mUserInfo = instance.getUserInfo(uid);
        if (mUserInfo == null) {
            return;
        }

        gender = mUserInfo.getGender();
        Drawable drawable = null;
        // For gender 1 the vip row becomes a verification entry, and verify status 2 shows the
        // video-verified badge together with the video link. Any other status shows the unverified
        // badge and hides the link.
        if (gender == 1) {
            mShareCard.setVisibility(View.VISIBLE);
            mLayoutVip.setLabel("认证");
            mLayoutVip.setContent("更新认证");
            mTvAlbumUpload.setText("上传照片/视频");
            mDividerAlbum.setVisibility(View.VISIBLE);
            mTvAlbumRed.setVisibility(View.VISIBLE);
            // Bounds must be set before `setCompoundDrawables`, which draws nothing for a drawable
            // without bounds; the intrinsic minimum size is used.
            if (mUserInfo.getVerifyStatus() == 2) {
                mVerifyStatus.setText(getString(R.string.user_center_verify_status_female_video));
                Resources resources = getResources();
                drawable = resources.getDrawable(R.mipmap.icon_sprz);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mVerifyStatus.setCompoundDrawables(drawable, null, null, null);

                mVerifyDivider.setVisibility(View.VISIBLE);
                mVerifyVideo.setVisibility(View.VISIBLE);
            } else {
                mVerifyStatus.setText(getString(R.string.user_center_verify_status_female_none));
                Resources resources = getResources();
                drawable = resources.getDrawable(R.mipmap.icon_wrz);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mVerifyStatus.setCompoundDrawables(drawable, null, null, null);

                mVerifyDivider.setVisibility(View.GONE);
                mVerifyVideo.setVisibility(View.GONE);
            }
        } else {
            mLayoutVip.setLabel("会员");
            // The expiry is stored in seconds and multiplied by 1000 for `Date`. A value of
            // 1700000000, for example, becomes 1700000000000 ms and is printed with the device
            // locale's calendar in the "到期时间yyyy年MM月dd日" pattern.
            if (mUserInfo.getIsVip() == 1) {
                String format = new SimpleDateFormat("到期时间yyyy年MM月dd日",
                        Locale.getDefault()).format(new Date(mUserInfo.getVipExpiredTime() * 1000L));
                mLayoutVip.setContent(format);
                Resources resources = getResources();
                drawable = resources.getDrawable(R.mipmap.icon_vip);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // Only the vip branch sets a nickname icon; the non-vip branch does not clear it,
                // so an icon set by an earlier call stays on the view.
                mNickName.setCompoundDrawables(null, null, drawable, null);
            } else {
                mLayoutVip.setContent("升级会员尊享约会特权");
            }
            mTvAlbumUpload.setText("上传照片");
            mShareCard.setVisibility(View.GONE);
            mDividerAlbum.setVisibility(View.GONE);
            mTvAlbumRed.setVisibility(View.GONE);

            mVerifyStatus.setText(getString(R.string.user_center_verify_status_male));
            Resources resources = getResources();
            drawable = resources.getDrawable(R.mipmap.icon_kekao);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mVerifyStatus.setCompoundDrawables(drawable, null, null, null);

            mVerifyDivider.setVisibility(View.GONE);
            mVerifyVideo.setVisibility(View.GONE);
        }

        mNickName.setText(mUserInfo.getNickname());
        // The city known to ApiClient wins over the stored login city. When both are empty, "未知"
        // is shown.
        String cityName = TextUtils.isEmpty(ApiClient.city) ? mUserInfo.getLoginCityNmae() : ApiClient.city;
        String cityStr = TextUtils.isEmpty(cityName) ? "未知" : cityName;
        // With the city "上海", age 25 and profession "设计师", the line reads "上海·25岁·设计师".
        String baseInfoStr = String.format(Locale.CHINESE, "%s·%d岁·%s", cityStr, mUserInfo.getAge(), mUserInfo.getProfession());
        mBaseInfo.setText(baseInfoStr);

        // City names are joined with commas and the trailing comma is removed: ["北京","天津"] gives
        // "约会范围：北京,天津". When the list is null or empty the view keeps whatever text it already
        // had.
        List<UserInfo.MeetCityListBean> meetCityList = mUserInfo.getMeetCityList();
        if (meetCityList != null && !meetCityList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            builder.append("约会范围：");
            for (UserInfo.MeetCityListBean bean : meetCityList) {
                builder.append(bean.getCityName()).append(",");
            }
            builder.deleteCharAt(builder.length() - 1);
            String cityRegion = builder.toString();
            mMeetCity.setText(cityRegion);
        }


        // The avatar goes through Glide with a circular crop and a default placeholder.
        loadAvatar(mUserInfo.getAvatar());

        // The balance is shown with two decimals: 12.5 and 30 become "12.50元，30森林币".
        String walletStr = String.format(Locale.CHINESE, "%.2f元，%d森林币", mUserInfo.getWallet(), mUserInfo.getVirtualCurrency());
        mLayoutWallet.setContent(walletStr);
    }


    /**
     * Glide is bound to the application object rather than the fragment, so the request is not
     * tied to this fragment's lifecycle.
     */
    private void loadAvatar(String avatar) {
        com.bumptech.glide.Glide.with(App.getInstance())
                .asBitmap()
                .load(avatar)
                .apply(com.bumptech.glide.request.RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .apply(com.bumptech.glide.request.RequestOptions.circleCropTransform())
                .into(mAvatar);
    }

    /**
     * When the album has items, the grid becomes visible at once, but filling the adapter waits
     * until the main message queue is idle. Returning false from the idle handler removes it after
     * that single run. When the album is empty, the tip names the opposite sex of `gender`, the
     * grid is hidden and the adapter is cleared.
     */
    private void loadAlbum() {
        DatabaseManager instances;
        List<PhotoInfo> photoInfos;
        instances = DatabaseManager.getInstance();
        photoInfos = instances.getPhotoInfos();
        if (photoInfos != null && !photoInfos.isEmpty()) {
            Looper.myQueue().addIdleHandler(() -> {
                setAlbumPhotos(photoInfos);
                return false;
            });

            mLayoutPhotoEmpty.setVisibility(View.GONE);
            mRecycler.setVisibility(View.VISIBLE);
        } else {
            mTvAlbumEmptyTip.setText(String.format("有照片才能吸引%s士哦", gender == 1 ? "男" : "女"));
            mLayoutPhotoEmpty.setVisibility(View.VISIBLE);
            mRecycler.setVisibility(View.GONE);
            albumAdapter.clearData();
        }
    }

    /**
     * Replaces the adapter's list with at most the first 16 entries: a 20-item list shows items 0
     * to 15. It always returns false, and a null list leaves the adapter untouched.
     */
    private boolean setAlbumPhotos(List<PhotoInfo> photoInfos) {
        if (photoInfos != null) {
            MyAlbumAdapter adapter = albumAdapter;
            adapter.photos.clear();
            if (photoInfos.size() > 16) {
                for (int i = 0; i < 16; i++) {
                    adapter.photos.add(photoInfos.get(i));
                }
            } else {
                adapter.photos.addAll(photoInfos);
            }
            adapter.notifyDataSetChanged();
        }
        return false;
    }


    /**
     * One handler for all bound click targets, dispatched on the view id. Several branches return
     * early to refuse an action: while an upload is running, when the album is full or empty, when
     * the user is unverified, or when the activity is gone.
     */
    @OnClick({R.id.avatar, R.id.share_card, R.id.share_forest, R.id.have_burned,
            R.id.layout_wallet, R.id.recovery, R.id.layout_verify, R.id.layout_vip,
            R.id.layout_base_info, R.id.verify_video, R.id.layout_appraise, R.id.btn_invite_friends,
            R.id.tv_album_red, R.id.layout_blacklist, R.id.customer_service, R.id.layout_setting,
            R.id.tv_album_upload, R.id.btn_bind_code, R.id.layout_broadcast, R.id.btn_become_agent,
            R.id.layout_privacy, R.id.layout_favorite})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.avatar:
                // `uploadType` is -1 only when no avatar or album upload is in progress.
                if (uploadType != -1) {
                    ToastUtils.showToast(App.getInstance(), "上传中，稍后再试");
                    return;
                }
                // Request code 18 opens a single-image picker with a 1:1 crop.
                openPictureSelector(1, 18);
                break;
            case R.id.share_card: {
                // The invite URL is fetched once and kept in `shareDialog.mUrl`. After that, both
                // share buttons reuse it without a new request, so whichever button is pressed
                // first fetches the URL for both.
                if (shareDialog == null || TextUtils.isEmpty(shareDialog.mUrl)) {
                    requestShare(0);
                } else {
                    showShareDialog(mUserInfo.getNickname(), "查看她的约会信息", shareDialog.mUrl, mUserInfo.getAvatar(), null);
                }
            }
            break;
            case R.id.share_forest: {
                if (shareDialog == null || TextUtils.isEmpty(shareDialog.mUrl)) {
                    requestShare(1);
                } else {
                    showShareDialog("城市森林", "遇见，美好时光", shareDialog.mUrl, null,
                            BitmapFactory.decodeResource(getResources(), R.mipmap.logo));
                }
            }
            break;
            // Both ids open the same restore dialog. Confirming calls `clearFireLook`, and
            // `RestoreCallback` then sets the local burned count to zero.
            case R.id.have_burned:
            case R.id.recovery: {
                if (getActivity() == null) {
                    return;
                }
                if (restoreDialog == null) {
                    int width = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(55.0F) * 2;
                    restoreDialog = new NoTitleDialog(getActivity(), width);
                    restoreDialog.setTipText("确定恢复已被用户焚毁的照片吗？\n（即已经看过的用户可以再看一次）");
                    restoreDialog.setCancelText("取消");
                    restoreDialog.setConfirmText("确定");
                    restoreDialog.setCancelable(true);
                    restoreDialog.listener = new NoTitleDialog.ResultListener() {
                        @Override
                        public void onConfirm(int width) {
                            io.reactivex.disposables.Disposable disposable = ApiClient.getInstance().clearFireLook()
                                    .subscribe(new RestoreCallback(UserFragment.this), new ForestErrorCallback());
                            disposables.add(disposable);
                        }

                        @Override
                        public void cancel() {

                        }
                    };
                }
                if (!restoreDialog.isShowing()) {
                    restoreDialog.show();
                }
            }
            break;
            case R.id.layout_verify:
                Logger.d("UserFragment", "onViewClicked: 实名认证（当前版本无功能）");
                break;
            case R.id.layout_base_info: {
                Intent edit = new Intent(getActivity(), EditInfoActivity.class);
                edit.putExtra("gender", gender);
                edit.putExtra("isUpdateInfo", true);
                // Request code 17 makes `onActivityResult` reload the profile from the database.
                startActivityForResult(edit, 17);
            }

            break;
            case R.id.layout_vip: {
                if (gender == 1) {
                    startActivity(new Intent(getActivity(), VerifyActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MemberCenterActivity.class));
                }
            }
            break;
            case R.id.verify_video:
                // `mUserInfo` is read without a null check; the link is only made visible by
                // `loadUserInfo` when a verified gender-1 row exists.
                String videoPath = mUserInfo.getVideoPath();
                AlbumPreviewActivity.startSingle(getActivity(), videoPath);
                break;
            case R.id.layout_appraise: {
                showLoadingDialog("");
                long uid = PrefsStore.getLong("uid");
                io.reactivex.disposables.Disposable disposable = ApiClient.getInstance().getAppraiseList(uid)
                        .subscribe(new AppraiseCallback(this), new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException e) {
                                ToastUtils.showToast(App.getInstance(), "获取评价失败");
                                dismissLoadingDialog();
                            }
                        });
                disposables.add(disposable);
            }
            break;
            case R.id.btn_invite_friends: {
                Intent intent = new Intent(getActivity(), InviteFriendsActivity.class);
                startActivity(intent);
            }
            break;
            // Red-packet setup needs a non-empty album and a verify status other than 0. The
            // dialog's confirm checks the album again, since it can change while the dialog is
            // open, and then opens `AlbumSetActivity` with request code 21.
            case R.id.tv_album_red: {
                ArrayList<PhotoInfo> photoInfos = albumAdapter.photos;
                if (photoInfos == null || photoInfos.isEmpty()) {
                    ToastUtils.showToast(App.getInstance(), "请先上传视频或者照片");
                    break;
                }

                if (mUserInfo.getVerifyStatus() == 0) {
                    ToastUtils.showToast(App.getInstance(), "未认证用户不能设置红包照片");
                    return;
                }

                if (getActivity() == null) {
                    return;
                }
                if (redPacketDialog == null) {
                    int width = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(55.0F) * 2;
                    redPacketDialog = new NoTitleDialog(getActivity(), width);
                    redPacketDialog.setTipText("最多可选择1张照片作为红包照片，用户\n必须向你发送红包才能查看（红包金额\n每个3元）");
                    redPacketDialog.setCancelText("取消");
                    redPacketDialog.setConfirmText("继续");
                    redPacketDialog.listener = new NoTitleDialog.ResultListener() {
                        @Override
                        public void onConfirm(int width) {
                            ArrayList<PhotoInfo> photoInfos = albumAdapter.photos;
                            if (photoInfos == null || photoInfos.isEmpty()) {
                                ToastUtils.showToast(App.getInstance(), "请先上传视频或者照片");
                                return;
                            }
                            Intent intent = new Intent(getActivity(), AlbumSetActivity.class);
                            intent.putParcelableArrayListExtra("photoInfos", photoInfos);
                            startActivityForResult(intent, 21);
                        }

                        @Override
                        public void cancel() {

                        }
                    };
                }
                if (!redPacketDialog.isShowing()) {
                    redPacketDialog.show();
                }
            }
            break;
            case R.id.layout_blacklist: {
                Intent black = new Intent(getActivity(), BlacklistActivity.class);
                startActivity(black);
            }
            break;
            case R.id.customer_service: {
                // The dialog is created once, from the contacts present at that moment; later
                // user-center updates do not reach a dialog that already exists.
                if (userCenter == null || userCenter.getList() == null) {
                    return;
                }
                List<UserCenter.Contacts> contacts = userCenter.getList();
                if (getActivity() != null) {
                    if (customerServiceDialog == null) {
                        customerServiceDialog = new CustomerServiceDialog(getActivity(), contacts);
                    }
                    if (!customerServiceDialog.isShowing()) {
                        customerServiceDialog.show();
                    }
                }
            }
            break;
            case R.id.layout_favorite:
                Intent favorite = new Intent(getActivity(), FavoriteActivity.class);
                startActivity(favorite);
                break;
            // The limit of 16 items is checked against the adapter's current count. Gender 1 first
            // picks a media type through `PickerTypeDialog`; other users go straight to a
            // multi-image picker for the remaining slots, for example 10 items leaves up to 6.
            case R.id.tv_album_upload:
                if (uploadType != -1) {
                    ToastUtils.showToast(App.getInstance(), "上传中，请稍候");
                    return;
                }
                int itemCount = albumAdapter.getItemCount();
                if (itemCount >= 16) {
                    ToastUtils.showToast(App.getInstance(), "无法再上传更多照片或视频");
                    return;
                }

                if (gender == 1) {
                    if (getActivity() == null) {
                        return;
                    }
                    if (selectTypeDialog == null) {
                        selectTypeDialog = new PickerTypeDialog(getActivity(), type -> openGalleryForType(type));
                    }
                    if (!selectTypeDialog.isShowing()) {
                        selectTypeDialog.show();
                    }
                } else {
                    int maxSelectNum = 16 - itemCount;
                    openPictureSelector(maxSelectNum, 19);
                }

                break;
            case R.id.layout_privacy:
                startActivity(new Intent(getActivity(), PrivacyActivity.class));
                break;

            case R.id.layout_broadcast:
                Intent intent = new Intent(activity, MyAppointmentActivity.class);
                startActivity(intent);
                break;

            case R.id.layout_wallet:
                Intent wallet = new Intent(getActivity(), WalletActivity.class);
                startActivity(wallet);
                break;


            case R.id.layout_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.btn_bind_code:
                startActivity(new Intent(getActivity(), BindInviteCodeActivity.class));
                break;
            case R.id.btn_become_agent:
                startActivity(new Intent(getActivity(), AgentActivity.class));
                break;
        }
    }

    /**
     * The type chosen in the dialog is passed straight on as the request code, so the result is
     * routed by that value in `openPictureSelector` and `onActivityResult`.
     */
    private void openGalleryForType(int type) {
        int itemCount = albumAdapter.getItemCount();
        int maxSelectNum = 16 - itemCount;
        openPictureSelector(maxSelectNum, type);
    }

    /**
     * The request code sets the picker's behaviour. 20 selects video and 18 enables the square
     * crop. Only 19 allows more than one item, up to `maxSize`; every other code allows one.
     * Selection mode follows `maxSize` rather than the allowed count, so a video pick with five
     * free slots opens in mode 2 yet accepts one item. Videos are limited to 30 seconds, and
     * images are compressed.
     */
    private void openPictureSelector(int maxSize, int requestCode) {
        int mimeType = PictureMimeType.ofImage();
        if (requestCode == 20) {
            mimeType = PictureMimeType.ofVideo();
        }

        int maxSelectNum = 1;
        if (requestCode == 19) {
            maxSelectNum = maxSize;
        }
        PictureSelector.create(this)
                .openGallery(mimeType)
                .theme(R.style.PictureSelectorWhiteStyle)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(maxSize > 1 ? 2 : 1)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)
                .enableCrop(requestCode == 18)
                .withAspectRatio(1, 1)
                .showCropGrid(false)
                .rotateEnabled(false)
                .cropCompressQuality(100)
                .compress(true)
                .videoMaxSecond(30)
                .synOrAsy(true)
                .glideOverride(300, 300)
                .minimumCompressSize(100)
                .forResult(requestCode);
    }

    /**
     * Results not marked `RESULT_OK` are ignored. Codes 18 to 20 start an upload, 17 reloads the
     * profile, and 21 or 22 reloads the album.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 18: // avatar
                List<LocalMedia> selectedAvatar = PictureSelector.obtainMultipleResult(data);
                if (selectedAvatar.size() > 0) {
                    LocalMedia media = selectedAvatar.get(0);
                    // `uploadType` must be set before the upload starts, because
                    // `UploadCallback.onComplete` decides how to finish by reading it.
                    uploadType = 0;
                    showProgressDialog();
                    if (uploadCallback == null) {
                        uploadCallback = new UploadCallback(this);
                    }
                    // The cropped file is uploaded when one exists; otherwise the original path is
                    // used.
                    String cutPath = media.getCutPath();
                    if (TextUtils.isEmpty(cutPath)) {
                        cutPath = media.getPath();
                    }
                    OssUploader.getInstance(uploadCallback)
                            .upload(UploadFileType.AVATAR, cutPath);
                }
                break;
            case 19: // album
            case 20: // album
                List<LocalMedia> selectedAlbum = PictureSelector.obtainMultipleResult(data);
                List<String> paths = new ArrayList<>(selectedAlbum.size());
                // A single video that is not "video/mp4" cancels the whole batch before any upload
                // starts. For other items the compressed path is used when compression ran.
                for (LocalMedia media : selectedAlbum) {
                    if (media.getMimeType() == PictureMimeType.ofVideo()) {
                        if (!media.getPictureType().equals("video/mp4")) {
                            ToastUtils.showToast(App.getInstance(), "视频仅支持mp4，请重选");
                            return;
                        }
                    }
                    String path = media.isCompressed() ? media.getCompressPath() : media.getPath();
                    paths.add(path);
                }
                uploadType = 1;
                showProgressDialog();
                if (uploadCallback == null) {
                    uploadCallback = new UploadCallback(this);
                }
                OssUploader.getInstance(uploadCallback).upload(UploadFileType.ALBUM, paths);
                break;
            case 17: // edit info
                loadUserInfo();
                break;
            case 21://红包照片设置成功
            case 22:
                loadAlbum();
                break;
        }
    }

    /**
     * Wraps the list in a `Flowable` so that `buildPhotoSortJson` runs inside the stream; its
     * errors reach `ForestErrorCallback` and the server reply is only logged.
     */
    private void uploadPhotos(List<PhotoInfo> photoInfos) {
        io.reactivex.disposables.Disposable disposable = io.reactivex.Flowable.just(photoInfos)
                .flatMap((io.reactivex.functions.Function<List<PhotoInfo>, org.reactivestreams.Publisher<?>>) UserFragment::buildPhotoSortJson)
                .subscribe(new LogConsumer(), new ForestErrorCallback());
        disposables.add(disposable);
    }

    /**
     * Numbers the photos by list position, writes those positions into each item's sort field, and
     * stores the list locally before sending the order. Photos with ids 7 and 3, in that order,
     * produce {"7":"0","3":"1"}. An empty list produces "{}", because the trailing comma is only
     * removed when at least one entry was written.
     */
    private static org.reactivestreams.Publisher buildPhotoSortJson(List<PhotoInfo> infoList) throws Exception {
        StringBuilder builder = new StringBuilder();
        builder.append("{");
        int size = infoList.size();
        int i = 0;
        for (; i < size; i++) {
            PhotoInfo photoInfo = infoList.get(i);
            photoInfo.setSort(String.valueOf(i));
            builder.append("\"")
                    .append(photoInfo.getPhotoId()).append("\":\"")
                    .append(i).append("\",");
        }
        if (i > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("}");
        DatabaseManager.getInstance().updatePhotoInfos(infoList);
        return ApiClient.getInstance().sortPhotos(builder.toString());
    }

    /**
     * Fetches the user center and hands it to `UserCenterCallback`; when the `disposables`
     * container is still null the subscription runs but is not tracked.
     */
    private void loadUserCenter() {
        ApiClient instance = ApiClient.getInstance();
        io.reactivex.disposables.Disposable disposable = instance.getUserCenter()
                .subscribe(new UserCenterCallback(this), new ForestErrorCallback());
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Handles the same payload as `UserCenterCallback` but takes it from the broadcast's
     * "userCenter" extra. A missing extra sets `userCenter` to null, and the profile is reloaded
     * from the database in every case.
     */
    private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            UserFragment.this.userCenter = intent.getParcelableExtra("userCenter");

            if (userCenter != null) {
                mHaveSeen.setText(String.format(Locale.CHINESE, "有%d个人看过你", userCenter.getHistoryLookNum()));
                mHaveBurned.setText(String.format(Locale.CHINESE, "已有%d人焚毁了你的照片", userCenter.getFirePhotoLookNum()));
            }

            loadUserInfo();
        }
    };

    private UploadCallback uploadCallback;
    private MyAlbumAdapter albumAdapter;
    /**
     * Upload state shared with the callbacks: -1 idle, 0 avatar, 1 album. Each finishing or
     * failing path that the callbacks reach sets it back to -1.
     */
    int uploadType = -1;

    /**
     * Each static callback class holds the fragment through a `WeakReference`, so a pending
     * request does not keep the fragment alive; if it has been collected, the result is dropped.
     */
    static final class UserCenterCallback implements io.reactivex.functions.Consumer {

        private WeakReference<UserFragment> mReference;

        UserCenterCallback(UserFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(Object o) throws Exception {
            UserCenter userCenter = (UserCenter) o;
            if (mReference != null && mReference.get() != null) {
                UserFragment fragment = mReference.get();

                fragment.userCenter = userCenter;
                if (fragment.userCenter != null) {
                    fragment.mHaveSeen.setText(String.format(Locale.CHINESE, "有%d个人看过你", fragment.userCenter.getHistoryLookNum()));
                    fragment.mHaveBurned.setText(String.format(Locale.CHINESE, "已有%d人焚毁了你的照片", fragment.userCenter.getFirePhotoLookNum()));
                }


                // The profile is redrawn after every user-center result, which is how `UserStore`
                // changes reach the views.
                fragment.loadUserInfo();
            }
        }
    }

    static final class RestoreCallback implements io.reactivex.functions.Consumer {

        private WeakReference<UserFragment> mReference;

        RestoreCallback(UserFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(Object o) throws Exception {
            // Only the burned count is set to zero locally; the seen count is redrawn with its
            // current value. The success toast is shown even when the fragment is gone.
            if (mReference != null && mReference.get() != null) {
                UserFragment fragment = mReference.get();
                if (fragment.userCenter != null) {
                    fragment.userCenter.setFirePhotoLookNum(0);
                    fragment.mHaveSeen.setText(String.format(Locale.CHINESE, "有%d个人看过你", fragment.userCenter.getHistoryLookNum()));
                    fragment.mHaveBurned.setText(String.format(Locale.CHINESE, "已有%d人焚毁了你的照片", fragment.userCenter.getFirePhotoLookNum()));
                }
            }
            ToastUtils.showToast(App.getInstance(), "恢复已焚毁的照片成功");
        }
    }

    /**
     * Finishes an upload according to `fragment.uploadType`: 0 updates the avatar on the server, 1
     * registers the album files. Any other value does nothing, and it then stays as it was.
     */
    static final class UploadCallback implements api.UploadCallback {
        private WeakReference<UserFragment> mReference;

        UploadCallback(UserFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void onComplete(List<String> originPaths, List<String> filesName, int errorNum) {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            UserFragment fragment = mReference.get();
            switch (fragment.uploadType) {
                case 0: // 上传头像
                    // An empty result means nothing was uploaded, so the busy flag is reset and
                    // the progress dialog closed right away.
                    if (filesName.isEmpty()) {
                        fragment.uploadType = -1;
                        fragment.dismissProgressDialog();
                        ToastUtils.showToast(App.getInstance(), "修改头像失败，请重试");
                        return;
                    }
                    // The server gets the thumbnail key ("thumbnail/" plus the uploaded name) and
                    // the original name. `doOnNext` writes them to the local database before
                    // `UserInfoCallback` updates the views.
                    String avatar = "thumbnail/" + filesName.get(0);
                    String orig = filesName.get(0);
                    ApiClient instance = ApiClient.getInstance();
                    io.reactivex.disposables.Disposable disposable = instance.updateAvatar(avatar, orig)
                            .doOnNext(userInfo -> updateUserAvatar(avatar, orig, userInfo))
                            .subscribe(new UserInfoCallback(fragment), new ForestErrorCallback() {
                                @Override
                                public void onError(ForestException e) {
                                    fragment.uploadType = -1;
                                    fragment.dismissProgressDialog();
                                    ToastUtils.showToast(App.getInstance(), "修改头像失败，请重试");
                                }
                            });
                    fragment.disposables.add(disposable);
                    break;
                case 1://上传相册
                    if (filesName.isEmpty()) {
                        fragment.dismissProgressDialog();
                        ToastUtils.showToast(App.getInstance(), "上传失败，请重试");
                        fragment.uploadType = -1;
                        return;
                    }

                    // A partial failure is only reported with a toast; the files that did upload
                    // are still registered.
                    if (errorNum > 0) {
                        ToastUtils.showToast(App.getInstance(), String.format(Locale.CHINESE, "有%d个文件上传失败", errorNum));
                    }

                    // Builds one JSON object per uploaded file. For "a.jpg": narrowPath
                    // "thumbnail/a.jpg", originPath "a.jpg", blurPath "blur/a.jpg", type "1". For
                    // "v.mp4" the thumbnail and blur paths use the snapshot name "v.png" and the
                    // type is "2". The last comma is removed; the list is known to be non-empty
                    // here.
                    StringBuilder builder = new StringBuilder();
                    builder.append("[");
                    for (String name : filesName) {
                        boolean isVideo = name.toLowerCase().endsWith(".mp4");
                        String snap = name;
                        if (isVideo) {
                            snap = name.substring(0, name.lastIndexOf(".")) + ".png";
                        }
                        builder.append("{")
                                .append("\"narrowPath\":\"thumbnail/").append(isVideo ? snap : name).append("\",")
                                .append("\"originPath\":\"").append(name).append("\",")
                                .append("\"blurPath\":\"blur/").append(isVideo ? snap : name).append("\",")
                                .append("\"type\":\"").append(isVideo ? 2 : 1).append("\",")
                                .append("\"fire\":0},");
                    }
                    builder.deleteCharAt(builder.length() - 1);
                    builder.append("]");

                    ApiClient client = ApiClient.getInstance();
                    // The server reply to `getUserAlbum` is the list of new `PhotoInfo` items,
                    // which `PhotoListCallback` appends to the grid.
                    io.reactivex.disposables.Disposable subscribe = client.getUserAlbum(builder.toString())
                            .subscribe(new PhotoListCallback(fragment), new ForestErrorCallback() {
                                @Override
                                public void onError(ForestException e) {
                                    fragment.uploadType = -1;
                                    fragment.dismissProgressDialog();
                                    ToastUtils.showToast(App.getInstance(), "上传失败");
                                }
                            });
                    fragment.disposables.add(subscribe);
                    break;
            }
        }

        /**
         * Progress is forwarded only while the fragment's progress dialog exists and is showing.
         */
        @Override
        public void onProgress(int progress) {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            UploadProgressDialog progressDialog = mReference.get().progressDialog;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setProgress(progress);
            }
        }
    }

    /**
     * Ends an avatar upload: it clears the busy flag, takes the returned user row as `mUserInfo`
     * and redraws the avatar from it.
     */
    static final class UserInfoCallback implements io.reactivex.functions.Consumer {

        private WeakReference<UserFragment> mReference;

        UserInfoCallback(UserFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(Object o) throws Exception {
            UserInfo userInfo = (UserInfo) o;
            if (mReference != null && mReference.get() != null) {
                UserFragment fragment = mReference.get();
                fragment.uploadType = -1;
                fragment.mUserInfo = userInfo;
                fragment.loadAvatar(userInfo.getAvatar());
                fragment.dismissProgressDialog();
            }
        }
    }

    /**
     * Looks up the row for the saved uid through a new greenDAO session and updates it. The first
     * argument is stored as the avatar and the second as the blur avatar.
     */
    private static void updateUserAvatar(String orig, String thumbnail, UserInfo userInfo) throws Exception {
        DatabaseManager instance = DatabaseManager.getInstance();
        UserInfoDao userInfoDao = new DaoMaster(instance.getWritableDatabase()).newSession().getUserInfoDao();
        // 1.查用户
        org.greenrobot.greendao.query.QueryBuilder<UserInfo> userInfoQueryBuilder = userInfoDao.queryBuilder();
        long uid = PrefsStore.getLong("uid");
        userInfoQueryBuilder.where(UserInfoDao.Properties.Uid.eq(uid));
        // 2.查到后改头像再更新
        UserInfo mUserInfo = userInfoQueryBuilder.build().unique();
        mUserInfo.setAvatar(orig);
        mUserInfo.setBlurAvatar(thumbnail);
        userInfoDao.update(mUserInfo);
    }

    /**
     * Appends the new items without going past the 16-item cap. With 14 existing items and 5 new
     * ones, only the first 2 are added and `notifyItemRangeInserted(14, 2)` is sent. At 16 or more
     * nothing is added, but the busy flag is still cleared and the grid still shown.
     */
    static final class PhotoListCallback implements io.reactivex.functions.Consumer {

        private WeakReference<UserFragment> mReference;

        PhotoListCallback(UserFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(Object o) throws Exception {
            List<PhotoInfo> photoInfos = (List<PhotoInfo>) o;
            if (mReference != null && mReference.get() != null) {
                UserFragment fragment = mReference.get();

                fragment.uploadType = -1;
                MyAlbumAdapter adapter = fragment.albumAdapter;
                int past = adapter.photos.size();
                if (past < 16) {
                    int current = photoInfos.size();
                    if (past + current <= 16) {
                        adapter.photos.addAll(photoInfos);
                    } else {
                        current = 16 - past;
                        for (int i = 0; i < current; i++) {
                            adapter.photos.add(photoInfos.get(i));
                        }
                    }
                    adapter.notifyItemRangeInserted(past, current);
                }
                // The parent is asked to lay out again so the page grows to fit new grid rows,
                // since the grid does not scroll by itself.
                fragment.mRecycler.getParent().requestLayout();

                fragment.mLayoutPhotoEmpty.setVisibility(View.GONE);
                fragment.mRecycler.setVisibility(View.VISIBLE);
                fragment.dismissProgressDialog();
            }
        }
    }

    /**
     * Terminal consumer for the sort request; it only logs the server message.
     */
    static final class LogConsumer implements io.reactivex.functions.Consumer {
        @Override
        public void accept(Object o) throws Exception {
            ResultObject reuslt = (ResultObject) o;
            Logger.d("UserFragment", "accept: data = " + reuslt.getMsg());
        }
    }

    /**
     * Bridges the adapter to the fragment: a tap opens the preview at that index, and a finished
     * reorder is pushed into `photoSubject` to be saved after the throttle.
     */
    private MyAlbumAdapter.OnAlbumActionListener albumListener = new MyAlbumAdapter.OnAlbumActionListener() {
        @Override
        public void onClick(ArrayList<PhotoInfo> list, int index) {
            AlbumPreviewActivity.startFromUser(UserFragment.this, list, index);
        }

        @Override
        public void onOrderChanged(List<PhotoInfo> photoInfos) {
            photoSubject.onNext(photoInfos);
        }
    };

    /**
     * Shows a loading dialog and fetches the invite URL; `type` 1 shares the app and 0 shares the
     * user's card. On error the server message is shown if it has one, otherwise a generic failure
     * text.
     */
    private void requestShare(int type) {
        showLoadingDialog(null);
        ApiClient apiMgr = ApiClient.getInstance();
        io.reactivex.disposables.Disposable disposable = apiMgr.getInviteUrl()
                .subscribe(new InviteCallback(this, type), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        dismissLoadingDialog();
                        String msg = e.getMessage();
                        ToastUtils.showToast(App.getInstance(), TextUtils.isEmpty(msg) ? "获取邀请信息失败" : msg);
                    }
                });
        disposables.add(disposable);
    }

    static final class InviteCallback implements io.reactivex.functions.Consumer {

        private WeakReference<UserFragment> mReference;
        private int shareType;

        InviteCallback(UserFragment fragment, int shareType) {
            mReference = new WeakReference<>(fragment);
            this.shareType = shareType;
        }

        @Override
        public void accept(Object o) throws Exception {
            InviteUrlBean bean = (InviteUrlBean) o;
            if (mReference != null && mReference.get() != null) {
                UserFragment fragment = mReference.get();
                fragment.dismissLoadingDialog();
                // Type 1 shares the app name with the bundled logo bitmap; any other type shares
                // the user's nickname and avatar URL.
                if (shareType == 1) {
                    fragment.showShareDialog("城市森林", "遇见，美好时光",
                            bean.getUrl(), null, BitmapFactory.decodeResource(App.getInstance().getResources(), R.mipmap.logo));
                } else {
                    fragment.showShareDialog(fragment.mUserInfo.getNickname(), "查看她的约会信息",
                            bean.getUrl(), fragment.mUserInfo.getAvatar(), null);
                }
            }
        }
    }

    /**
     * The dialog is created once. Its fields are overwritten on each call, and the stored `mUrl`
     * is what later share clicks check before fetching a new URL.
     */
    private void showShareDialog(String title, String shareS, String url, String imagePath, Bitmap resource) {
        if (getActivity() == null) {
            return;
        }
        if (shareDialog == null) {
            shareDialog = new ShareDialog(getActivity());
        }
        shareDialog.mTitle = title;
        shareDialog.shareText = shareS;
        shareDialog.imageUrl = imagePath;
        shareDialog.imageBitmap = resource;
        shareDialog.mUrl = url;

        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Subscribes to user changes for the fragment's whole life; `onDestroy` removes the same
     * listener object, so the two calls must stay paired.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserStore store = UserStore.InstanceHolder.getInstance();
        userInfoListener = this::onUserInfoChanged;
        store.getUserInfoObservable().addReceiver(userInfoListener);
    }

    /**
     * The new user object itself is ignored; a fresh user-center request follows, and its callback
     * reloads the profile from the database.
     */
    private void onUserInfoChanged(UserInfo userInfo) {
        loadUserCenter();
    }

    @Override
    public void onDestroy() {
        UserStore store = UserStore.InstanceHolder.getInstance();
        store.getUserInfoObservable().removeReceiver(userInfoListener);
        super.onDestroy();
    }

    /**
     * Opens a new evaluation dialog with the fetched map each time. The result is dropped when the
     * fragment or its activity is gone, and in that case the loading dialog is not dismissed here.
     */
    static final class AppraiseCallback implements io.reactivex.functions.Consumer {

        private WeakReference<UserFragment> mReference;

        AppraiseCallback(UserFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(Object o) throws Exception {
            HashMap map = (HashMap) o;
            if (mReference != null && mReference.get() != null && mReference.get().getActivity() != null) {
                mReference.get().dismissLoadingDialog();
                FragmentActivity activity = mReference.get().getActivity();
                assert activity != null;
                AppraiseDialog dialog = new AppraiseDialog(activity, mReference.get().disposables, map, mReference.get().mUserInfo, null, true);
                dialog.show();
            }
        }
    }
}
