/*
 * Shows one album video with overlay panels (sensitive marker, burned notice, red envelope,
 * burn-after-reading prompt) chosen from the photo flags, the showType argument and the user's
 * gender, VIP and verification fields. newInstance packs the arguments and onCreate reads them
 * back. createContentView binds the views, draws the overlays and starts a download of the video
 * url: VideoPathConsumer plays the downloaded path, and PlayOriginalOnError falls back to the url
 * itself. BaseAlbumFragment calls loadContent once, which attaches the player listeners. The host
 * then drives the page through handleEvent and receives clicks through ItemActionListener.
 */
package com.quavolor.forest.fragment;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.widget.NumberAnimTextView;
import com.quavolor.forest.AppConstants;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.listener.ItemActionListener;

import api.ApiClient;

import app.util2.Logger;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 相册视频页
 */
public class AlbumVideoFragment extends BaseAlbumFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    // 显示类型
    private int showType;
    // 红包金额
    private int fee;
    // 照片数据
    PhotoInfo photoInfo;
    // 用户数据
    private UserInfo mUserInfo;
    // 是否已支付
    private boolean alreadyPaid;
    // 视频控件
    @BindView(R.id.video_view)
    VideoView mVideoView;
    // 播放按钮
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    // 类型图标
    @BindView(R.id.iv_type)
    ImageView mIvType;
    // 类型提示
    @BindView(R.id.tv_type)
    TextView mTvType;
    // 类型提示出现的原因
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    // 解决问题按钮
    @BindView(R.id.tv_vip)
    TextView mTvVip;
    // 悬赏金额
    @BindView(R.id.tv_money)
    NumberAnimTextView mTvMoney;
    // 高斯模糊图片
    @BindView(R.id.iv_blur)
    ImageView mIvBlur;
    // 提示面板阴影
    @BindView(R.id.layout_mask)
    View mLayoutMask;
    // 敏感内容标记
    @BindView(R.id.layout_sensitive_content)
    ImageView mLayoutSensitiveContent;
    // 红包面板
    @BindView(R.id.layout_red_envelope)
    RelativeLayout mLayoutRedEnvelope;
    // 加载中面板
    @BindView(R.id.layout_loading)
    LinearLayout mLayoutLoading;

    Unbinder unbinder;
    private ItemActionListener listener;

    /**
     * The Bundle keys here must match those read in onCreate; the fragment depends on these
     * arguments, so create it through this method.
     */
    public static AlbumVideoFragment newInstance(PhotoInfo photoInfo, int showType, UserInfo userInfo, int fee) {
        AlbumVideoFragment fragment = new AlbumVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("photo", photoInfo);
        args.putParcelable("user", userInfo);
        args.putInt("show_type", showType);
        args.putInt("fee", fee);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // photoInfo is read with no null check in createContentView and in most handlers, so the
        // "photo" argument is a precondition.
        if (getArguments() != null) {
            photoInfo = getArguments().getParcelable("photo");
            showType = getArguments().getInt("show_type");
            mUserInfo = getArguments().getParcelable("user");
            fee = getArguments().getInt("fee");
        }
    }

    /**
     * BaseAlbumFragment calls this once, after onActivityCreated and a visible hint, so the view
     * already exists. The amount animation starts under the same showType 2, type 1, isLook not 1
     * case in which updateViewState can show the red envelope panel.
     */
    @Override
    public void loadContent() {
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        if (showType == 2 && photoInfo.getType() == 1 && photoInfo.getIsLook() != 1) {
            // 处理红包入场动效
            mTvMoney.start();
        }
    }

    /**
     * Rebuilds the overlay from photoInfo, showType, alreadyPaid and mUserInfo. Most branches only
     * make views visible, so a panel shown earlier is hidden again only where a branch sets it
     * GONE, or by handleEvent or the play click.
     */
    private void updateViewState() {
        // Does nothing while the fragment has no activity, which the Glide.with(this) loads below
        // rely on.
        if (getActivity() == null) {
            return;
        }
        // The sensitive marker is decided before the showType check, so it applies to every
        // showType.
        if (photoInfo.getIsShow() == 0) {
            mLayoutSensitiveContent.setVisibility(View.VISIBLE);
            mVideoView.stopPlayback();
        } else {
            mLayoutSensitiveContent.setVisibility(View.GONE);
        }
        // For any showType other than 2 only the play button is shown; the burned, envelope and
        // fire states below apply only to showType 2.
        if (showType != 2) {
            mIvPlay.setVisibility(View.VISIBLE);
            return;
        }

        int isLook = photoInfo.getIsLook();
        int type = photoInfo.getType();
        int fire = photoInfo.getFire();

        // isLook 1 takes priority: a photo with isLook 1 and type 1 that is still unpaid shows the
        // burned panel, not the envelope.
        if (isLook == 1) {
            mTvType.setVisibility(View.VISIBLE);
            mTvType.setText("视频已焚毁");
            mIvType.setVisibility(View.VISIBLE);
            mIvBlur.setVisibility(View.VISIBLE);
            Glide.with(this).asBitmap().load(photoInfo.getImgBlurUrl()).into(mIvBlur);
            mLayoutMask.setBackgroundColor(AppConstants.colorBlackTranslucent);
            mLayoutMask.setVisibility(View.VISIBLE);
            mIvType.setImageResource(R.drawable.btn_yifenhui);
            mVideoView.stopPlayback();
            // These two conditions must stay in step with the tv_vip case in onViewClicked, which
            // uses them to choose the listener callback; if neither holds, the prompt is hidden.
            if (mUserInfo.getGender() == 0 && mUserInfo.getIsVip() != 1) {
                mTvTip.setText(" ");
                mTvVip.setText("马上升级会员");
                mTvTip.setVisibility(View.VISIBLE);
                mTvVip.setVisibility(View.VISIBLE);
            } else if (mUserInfo.getGender() == 1 && mUserInfo.getVerifyStatus() != 2) {
                mTvTip.setText(" ");
                mTvVip.setText("马上去认证");
                mTvTip.setVisibility(View.VISIBLE);
                mTvVip.setVisibility(View.VISIBLE);
            } else {
                mTvTip.setVisibility(View.GONE);
                mTvVip.setVisibility(View.GONE);
            }
        } else {
            // alreadyPaid is set only in handleEvent, so until the first event a type 1 video
            // always shows the envelope.
            if (type == 1 && !alreadyPaid) {
                mLayoutRedEnvelope.setVisibility(View.VISIBLE);
                mIvBlur.setVisibility(View.VISIBLE);
                Glide.with(this).asBitmap().load(photoInfo.getImgBlurUrl()).into(mIvBlur);
                mLayoutMask.setBackgroundColor(AppConstants.colorMauveTranslucent);
                mLayoutMask.setVisibility(View.VISIBLE);
                // fee is an int formatted with two decimals, so fee 5 gives "5.00"; mTvMoney
                // counts from "0" up to that text when loadContent starts it.
                String livenessFeeString = String.format(Locale.CHINESE, "%.2f", 1.0F * fee);
                mTvMoney.setNumberString("0", livenessFeeString);
            } else {
                // With fire 1 the play button stays visible, but onViewClicked passes that click
                // to the listener instead of playing.
                if (fire == 1) {
                    mIvBlur.setVisibility(View.VISIBLE);
                    Glide.with(this).asBitmap().load(photoInfo.getImgBlurUrl()).into(mIvBlur);
                    mLayoutMask.setBackgroundColor(AppConstants.colorSageTranslucent);
                    mLayoutMask.setVisibility(View.VISIBLE);
                    mLayoutRedEnvelope.setVisibility(View.GONE);
                    mTvType.setVisibility(View.VISIBLE);
                    mTvType.setText("阅后即焚视频");
                    mIvType.setVisibility(View.VISIBLE);
                    mIvType.setImageResource(R.drawable.btn_fenhui);
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvTip.setText("点击播放按钮查看");
                    mIvPlay.setVisibility(View.VISIBLE);
                } else {
                    // Neither an unpaid envelope nor a burn video, so the blur and mask are
                    // cleared and the video is unobstructed.
                    mIvBlur.setVisibility(View.GONE);
                    mLayoutMask.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // Binding must come first so that updateViewState finds its fields. The play button is
        // hidden after updateViewState and comes back only when the download succeeds or fails.
        View root = inflater.inflate(R.layout.fragment_album_video, container, false);
        unbinder = ButterKnife.bind(this, root);
        String url = photoInfo.getUrl();
        updateViewState();
        mIvPlay.setVisibility(View.GONE);
        mLayoutLoading.setVisibility(View.VISIBLE);
        ApiClient.getInstance();
        // On success VideoPathConsumer plays the downloaded path; on error PlayOriginalOnError
        // plays the network url. Both hide the loading panel and restore the play button.
        Disposable disposable = ApiClient.downloadImage(url)
                .subscribe(new VideoPathConsumer(this),
                        // 加载出错仍然加载网络视频来播放
                        new PlayOriginalOnError(this, url));
        disposables.add(disposable);
        return root;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every click is forwarded to the host context, so attaching to a context that does not
        // implement ItemActionListener fails immediately.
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
    public void onDestroyView() {
        // This runs before unbind, because unbind nulls mVideoView and the listeners could no
        // longer be removed.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setOnPreparedListener(null);
            mVideoView.setOnCompletionListener(null);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The info listener is installed on each prepare; handleVideoInfo clears the view's
        // background when rendering or buffering starts and reports those events as handled.
        mp.setOnInfoListener((player, which, extra) -> handleVideoInfo(player, which, extra));
    }

    private boolean handleVideoInfo(MediaPlayer mp, int which, int extra) {
        if (which == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START || which == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mVideoView.setBackgroundColor(Color.TRANSPARENT);
            return true;
        }
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.d("AlbumVideoFragment", "setUserVisibleHint: isVisibleToUser = " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // If the page is hidden while playing, playback stops and onCompletion runs with a null
        // player, so a burn video is still marked as looked. In every other case the video is
        // paused.
        if (!isVisibleToUser && mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
            onCompletion(null);
        } else {
            if (mVideoView != null) {
                mVideoView.pause();
            }
            // && binds tighter than ||, so this reads showType != 2 || (type != 1 && fire != 1):
            // showType 2 with type 0 and fire 0 shows the button, while showType 2 with fire 1
            // does not.
            if (isVisibleToUser && (showType != 2 || photoInfo.getType() != 1 && photoInfo.getFire() != 1)) {
                if (mIvPlay != null) {
                    mIvPlay.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onResume() {
        if (mVideoView != null) {
            mVideoView.seekTo(-1);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Later setUserVisibleHint and onResume calls see null and skip the video through their
        // null checks.
        mVideoView = null;
        super.onDestroy();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (showType != 2) {
            if (mIvPlay != null) {
                mIvPlay.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (photoInfo.getFire() == 1) {
            photoInfo.setIsLook(1);
            updateViewState();
        } else {
            mIvPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleEvent(int position, Bundle bundle) {
        // photoInfo and alreadyPaid are replaced before the switch, so each case works on the new
        // values; a missing "alreadyPaid" key means false.
        photoInfo = bundle.getParcelable("photoInfo");
        alreadyPaid = bundle.getBoolean("alreadyPaid", false);
        // Case 0 resumes, then starts and hides every overlay; case 1 only redraws; case 2 starts
        // without resume; any other position only updates the two fields.
        switch (position) {
            case 0:
                mVideoView.resume();
                mVideoView.start();
                mIvType.setVisibility(View.GONE);
                mTvType.setVisibility(View.GONE);
                mTvTip.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.GONE);
                mIvBlur.setVisibility(View.GONE);
                mLayoutRedEnvelope.setVisibility(View.GONE);
                mLayoutMask.setVisibility(View.GONE);
                break;
            case 1:
                updateViewState();
                break;
            case 2:
                mVideoView.start();
                mIvType.setVisibility(View.GONE);
                mTvType.setVisibility(View.GONE);
                mTvTip.setVisibility(View.GONE);
                mIvPlay.setVisibility(View.GONE);
                mIvBlur.setVisibility(View.GONE);
                mLayoutRedEnvelope.setVisibility(View.GONE);
                mLayoutMask.setVisibility(View.GONE);
                break;
            default:
        }
    }

    /**
     * The ViewBinding class wires these three ids to this method through debounced listeners.
     */
    @OnClick({R.id.iv_play, R.id.send_red_envelope, R.id.tv_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // In showType 2 a burn video is not started here; the host receives the photo id
                // through onPositionDeselected.
                if (showType == 2 && photoInfo.getFire() == 1) {
                    listener.onPositionDeselected((int) photoInfo.getPhotoId());
                } else {
                    mVideoView.resume();
                    mVideoView.start();
                    mIvType.setVisibility(View.GONE);
                    mTvType.setVisibility(View.GONE);
                    mTvTip.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    mIvBlur.setVisibility(View.GONE);
                    mLayoutMask.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_vip:
                // If neither prompt condition holds, the click does nothing.
                if (mUserInfo.getGender() == 0 && mUserInfo.getIsVip() != 1) {
                    listener.onSelectionCleared();
                } else if (mUserInfo.getGender() == 1 && mUserInfo.getVerifyStatus() != 2) {
                    listener.onSelectionStarted();
                }
                break;
            case R.id.send_red_envelope:
                listener.onPositionSelected((int) photoInfo.getPhotoId());
                break;
            default:
        }
    }

    /**
     * The fragment is held weakly so that a pending download does not keep a destroyed page alive;
     * accept returns early once the reference is cleared.
     */
    static final class VideoPathConsumer implements Consumer<String> {

        private WeakReference<AlbumVideoFragment> mReference;

        VideoPathConsumer(AlbumVideoFragment fragment) {
            this.mReference = new WeakReference<>(fragment);
        }

        @Override
        public final void accept(String path) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            AlbumVideoFragment fragment = mReference.get();
            // The play button stays hidden for a video already marked as looked.
            fragment.mIvPlay.setVisibility(fragment.photoInfo.getIsLook() == 1 ? View.GONE : View.VISIBLE);
            fragment.mLayoutLoading.setVisibility(View.GONE);
            fragment.mVideoView.setVideoPath(path);
            fragment.mVideoView.seekTo(-1);
        }
    }
}
