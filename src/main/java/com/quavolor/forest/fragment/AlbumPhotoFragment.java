/*
 * Shows one album photo and picks its look from the photo's flags, the display mode and the
 * supplied UserInfo: a placeholder, the plain image, a blurred image behind a payment panel, a
 * blurred image with a press-to-view countdown, or a blurred "burned" state. newInstance packs the
 * inputs into arguments that onCreate unpacks, and createContentView binds the views before
 * calling refreshPhotoView, the one method that chooses a display state. Gestures, countdown ticks
 * and host events through handleEvent change photoInfo, mUrl and alreadyPaid, then redraw or load
 * the full image directly. The host activity must implement ItemActionListener, which receives
 * photo ids and the prompt actions.
 */
package com.quavolor.forest.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.widget.CircleTextProgressbar;
import com.luck.picture.lib.widget.NumberAnimTextView;
import com.quavolor.forest.AppConstants;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.listener.ItemActionListener;

import app.util2.Logger;

import java.util.Locale;

/**
 * 用户相册 照片
 */
public class AlbumPhotoFragment extends BaseAlbumFragment {

    /**
     * Display mode from the arguments; only 2 turns on the payment, burn and countdown handling in
     * refreshPhotoView and onPhotoLongClick, while other values load the URL as is.
     */
    private int showType;
    /**
     * Amount animated on the payment panel, shown with two decimals: a fee of 5 becomes "5.00".
     */
    private int fee;
    /**
     * Replaced by handleEvent from the event params and changed in place (isLook, url) when a
     * timed photo is used up; every redraw reads its flags.
     */
    private PhotoInfo photoInfo;

    @BindView(R.id.photo_view)
    PhotoView mPhotoView;
    @BindView(R.id.iv_type)
    ImageView mIvType;
    @BindView(R.id.tv_type)
    TextView mTvType;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.tv_vip)
    TextView mTvVip;
    @BindView(R.id.tv_money)
    NumberAnimTextView mTvMoney;
    @BindView(R.id.layout_mask)
    View mLayoutMask;
    @BindView(R.id.layout_red_envelope)
    RelativeLayout mLayoutRedEnvelope;
    @BindView(R.id.progressbar)
    CircleTextProgressbar mProgressbar;

    /**
     * Its gender, isVip and verifyStatus choose the countdown length and the prompt shown under a
     * burned photo.
     */
    private UserInfo mUserInfo;
    private ItemActionListener listener;
    /**
     * Set only by handleEvent, with false when the key is absent, so a type 1 photo stays behind
     * the payment panel until an event reports payment.
     */
    private boolean alreadyPaid;// 是否已付过红包
    /**
     * Full URL saved by an accepted long press and written back into photoInfo when the countdown
     * ends or the finger lifts.
     */
    private String mUrl;

    @Override
    protected void initData(){

    }

    /**
     * Arguments are kept across fragment recreation, so onCreate reads these values back instead
     * of this method setting fields.
     */
    public static AlbumPhotoFragment newInstance(PhotoInfo photoInfo, int showType, UserInfo userInfo, int fee) {
        AlbumPhotoFragment fragment = new AlbumPhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable("photo", photoInfo);
        args.putParcelable("user", userInfo);
        args.putInt("show_type", showType);
        args.putInt("fee", fee);
        fragment.setArguments(args);
        return fragment;
    }

    private RequestOptions requestOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            photoInfo = getArguments().getParcelable("photo");
            showType = getArguments().getInt("show_type");
            mUserInfo = getArguments().getParcelable("user");
            fee = getArguments().getInt("fee");
        }
        // Caches both source and transformed images on disk and shows the error drawable when a
        // load fails; used for URL loads, but not for the placeholder in refreshPhotoView.
        requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.icon_jzsb);
    }

    /**
     * Kept so onDestroyView can clear the bound view fields and the click listeners.
     */
    Unbinder unbinder;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View v = inflater.inflate(R.layout.fragment_album_photo, container, false);
        // Binding must come first because refreshPhotoView writes straight to the bound views.
        unbinder = ButterKnife.bind(this, v);
        refreshPhotoView();
        return v;
    }

    /**
     * photoInfo and alreadyPaid are read from params before the switch, so event 1 also redraws
     * with the new values. Events 0 and 2 both drop the mask and load the real image, or the
     * placeholder when isShow is 0. Event 0 also hides the payment panel and starts the countdown
     * only when fire is 1. Event 2 starts it every time. In the shown code these are the only
     * places the countdown starts.
     */
    @Override
    public final void handleEvent(int eventCode, Bundle params) {
        photoInfo = params.getParcelable("photoInfo");
        alreadyPaid = params.getBoolean("alreadyPaid", false);
        switch (eventCode) {
            case 0:
                // Returns when the key was missing or the fragment is detached, since
                // Glide.with(this) needs an attached fragment.
                if(photoInfo == null || getActivity() == null) return;
                int isShow = photoInfo.getIsShow();
                mLayoutRedEnvelope.setVisibility(View.GONE);
                Glide.with(this).asBitmap().load(isShow != 0 ? photoInfo.getUrl() : R.mipmap.icon_mgnr)
                        .apply(requestOptions).into(mPhotoView);
                mLayoutMask.setVisibility(View.GONE);
                if (photoInfo.getFire() == 1) mProgressbar.start(); // 启动
                break;
            case 1:
                refreshPhotoView();
                break;
            case 2:
                if(photoInfo == null || getActivity() == null) return;
                Glide.with(this).asBitmap().load(photoInfo.getIsShow() != 0 ? photoInfo.getUrl() : R.mipmap.icon_mgnr)
                        .apply(requestOptions).into(mPhotoView);
                mLayoutMask.setVisibility(View.GONE);
                mProgressbar.start();
                break;
        }
    }

    @Override
    public final void loadContent() {
        // A tap leaves the screen by the activity's back handling, and a finger lift may end the
        // countdown early.
        mPhotoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                FragmentActivity activity = getActivity();
                if (activity == null) return;
                activity.onBackPressed();
            }

            // When fire is 1 and stop() returns true, the photo is marked viewed, its URL restored
            // from mUrl and the view redrawn, which lands in the burned branch.
            @Override
            public void onTouchUp() {
                if (photoInfo.getFire() == 1 && mProgressbar != null && mProgressbar.stop()) {
                    photoInfo.setIsLook(1);
                    photoInfo.setUrl(mUrl);
                    refreshPhotoView();
                }
            }
        });
        mPhotoView.setOnLongClickListener(this::onPhotoLongClick);
        // 如果是红包照片，则需要开启红包动画
        if (showType == 2 && photoInfo.getType() == 1 && photoInfo.getIsLook() != 1)
            mTvMoney.start();
    }

    /**
     * The press-to-view trigger in mode 2. A viewed photo, a photo that is not timed, or an unpaid
     * type 1 photo only stops the progress bar. Otherwise it hides the labels, saves the URL in
     * mUrl and passes the photo id to onPositionDeselected. It returns true to consume the press
     * in mode 2 and false in other modes, so default handling goes on.
     */
    private boolean onPhotoLongClick(View v) {

        if (showType != 2) return false;
        if (photoInfo.getIsLook() == 1
                || photoInfo.getFire() != 1
                || (photoInfo.getType() == 1 && !alreadyPaid))// 还未付款
            mProgressbar.stop();
        else {
            mIvType.setVisibility(View.GONE);
            mTvType.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
            mUrl = photoInfo.getUrl();
            listener.onPositionDeselected((int) photoInfo.getPhotoId());
        }
        return true;
    }

    /**
     * States are checked in priority order: isShow 0 gives the placeholder, then in mode 2 viewed,
     * unpaid type 1, timed, and plain. An unpaid type 1 photo with fire 1 therefore shows the
     * payment panel, not the countdown. Each branch sets only the views it uses and the others
     * keep their earlier visibility, which matters because this runs again and again on the same
     * views.
     */
    private void refreshPhotoView() {

        // Reached from view creation, events and callbacks; it returns when detached because
        // Glide.with(this) needs an attached fragment.
        FragmentActivity activity = getActivity();
        if(activity == null) return;

        if(photoInfo.getIsShow() == 0) {// 不显示任何详情
            Glide.with(this).asBitmap().load(R.mipmap.icon_mgnr).into(mPhotoView);//设置默认背景图片
            mLayoutRedEnvelope.setVisibility(View.GONE);
            mLayoutMask.setVisibility(View.GONE);
            mIvType.setVisibility(View.GONE);
            mTvTip.setVisibility(View.GONE);
            mTvVip.setVisibility(View.GONE);
            return;
        }

        if(showType != 2)
            Glide.with(this).asBitmap().load(photoInfo.getUrl()).apply(requestOptions).into(mPhotoView);
        else {
            int isLook = photoInfo.getIsLook();// 是否已查看
            int type = photoInfo.getType();
            int fire = photoInfo.getFire();
            if(isLook==1) { // 已消失照片
                Glide.with(this).asBitmap().load(photoInfo.getImgBlurUrl())
                        .apply(requestOptions).into(mPhotoView);
                mTvType.setVisibility(View.VISIBLE);
                mTvType.setText("\u7167\u7247\u5df2\u711a\u6bc1");
                mIvType.setVisibility(View.VISIBLE);
                mLayoutMask.setBackgroundColor(AppConstants.colorBlackTranslucent);
                mLayoutMask.setVisibility(View.VISIBLE);
                mIvType.setImageResource(R.drawable.btn_yifenhui);
                // The first matching branch sets the prompt. onViewClicked runs the same tests to
                // pick which host callback tv_vip fires.
                if (mUserInfo.getGender() == 0 && mUserInfo.getIsVip() != 1) {
                    // 非会员
                    mTvTip.setText("\u4f1a\u5458\u53ef\u5ef6\u957f\u67e5\u770b\u65f6\u95f4\u8fbe6\u79d2");
                    mTvVip.setText("\u9a6c\u4e0a\u5347\u7ea7\u4f1a\u5458");
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvVip.setVisibility(View.VISIBLE);
                } else if (mUserInfo.getGender() == 1 && mUserInfo.getVerifyStatus() != 2) {
                    // 未认证
                    mTvTip.setText("\u8ba4\u8bc1\u540e\u53ef\u5ef6\u957f\u67e5\u770b\u65f6\u95f4\u8fbe6\u79d2");
                    mTvVip.setText("\u9a6c\u4e0a\u53bb\u8ba4\u8bc1");
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvVip.setVisibility(View.VISIBLE);
                } else {
                    mTvTip.setVisibility(View.GONE);
                    mTvVip.setVisibility(View.GONE);
                }
            } else if(type==1 && !alreadyPaid) {// 红包照片
                Glide.with(this).asBitmap().load(photoInfo.getImgBlurUrl())
                        .apply(requestOptions).into(mPhotoView);
                mLayoutRedEnvelope.setVisibility(View.VISIBLE);
                // Counts up from 0 to the fee: fee 12 gives "12.00", and Locale.CHINESE uses a dot
                // as the decimal separator.
                mTvMoney.setNumberString("0", String.format(Locale.CHINESE, "%.2f", 1.0f*fee));
                mLayoutMask.setBackgroundColor(AppConstants.colorMauveTranslucent);
                mLayoutMask.setVisibility(View.VISIBLE);
            } else if(fire==1) {// 限时照片
                Glide.with(this).asBitmap().load(photoInfo.getImgBlurUrl())
                        .apply(requestOptions).into(mPhotoView);
                mLayoutRedEnvelope.setVisibility(View.GONE);
                mTvType.setVisibility(View.VISIBLE);
                mTvType.setText("\u9605\u540e\u5373\u711a\u7167\u7247");
                mIvType.setVisibility(View.VISIBLE);
                mIvType.setImageResource(R.drawable.btn_fenhui);
                mTvTip.setVisibility(View.VISIBLE);
                mTvTip.setText("\u6309\u4f4f\u5c4f\u5e55\u67e5\u770b");
                mLayoutMask.setBackgroundColor(AppConstants.colorPlumTranslucent);
                mLayoutMask.setVisibility(View.VISIBLE);
                // 2000 ms only when the user is neither VIP nor verified, otherwise 6000 ms. The
                // max is millis/100, so 20 or 60 steps.
                int millis = mUserInfo.getIsVip() !=1 && mUserInfo.getVerifyStatus() != 2 ? 2000 : 6000;
                mProgressbar.setTimeMillis(millis);
                mProgressbar.setMax(millis/100);
                mProgressbar.setCountdownProgressListener(0, this::onCountdownTick);
            } else {// normal
                Glide.with(this).asBitmap().load(photoInfo.getUrl())
                        .apply(requestOptions).into(mPhotoView);
                mLayoutMask.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only progress at or below zero acts: the photo is marked viewed, the full URL restored from
     * mUrl and the view redrawn into the burned state, because isLook is now 1.
     */
    private void onCountdownTick(int what, int progress) {
        if(progress<=0) {
            photoInfo.setIsLook(1);
            photoInfo.setUrl(mUrl);
            refreshPhotoView();
        }
    }

    /**
     * Starts the money animation again each time the page becomes visible, with the same test as
     * loadContent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d("AlbumPhotoFragment", "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (showType == 2 && photoInfo.getType() == 1 && photoInfo.getIsLook() != 1)
                mTvMoney.start();
        }
    }

    /**
     * Attaching fails at once with a RuntimeException unless the context implements
     * ItemActionListener, which every photo-id and prompt action uses.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ItemActionListener) {
            listener = (ItemActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stops the countdown while mProgressbar still refers to the view; unbind then sets all bound
     * fields to null.
     */
    @Override
    public void onDestroyView() {
        if (mProgressbar != null) {
            mProgressbar.stop();
        }
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * send_red_envelope passes the photo id to onPositionSelected. For tv_vip, nothing happens
     * when neither test matches.
     */
    @OnClick({R.id.tv_vip, R.id.send_red_envelope})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.send_red_envelope:
                listener.onPositionSelected((int) photoInfo.getPhotoId());
                break;
            case R.id.tv_vip:
                if (mUserInfo.getGender() == 0 && mUserInfo.getIsVip() != 1)
                    listener.onSelectionCleared();
                else if (mUserInfo.getGender() == 1 && mUserInfo.getVerifyStatus() != 2)
                    listener.onSelectionStarted();
                break;
        }
    }
}
