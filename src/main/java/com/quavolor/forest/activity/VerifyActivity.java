/*
 * Shows the user's video verification record and lets them upload a short video to be checked.
 * onCreate asks the server for the current record; AuthInfoHandler stores it in authInfo and draws
 * one of four states: no record, under review, passed or rejected. The verify button opens a
 * picker for a single video, onActivityResult passes it to OssUploader, and UploadHandler sends
 * the uploaded path with the six-digit code made in onCreate. VerifyResultHandler then redraws the
 * screen from authInfo. All three handlers reach the activity only through weak references and
 * read or write its views and fields directly.
 */
package com.quavolor.forest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.AuthenticateInfo;
import com.quavolor.forest.bean.PhotoInfo;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UploadFileType;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.UploadProgressDialog;

import api.ApiClient;
import api.OssUploader;
import api.UploadCallback;

import app.db.DatabaseManager;

import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class VerifyActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.iv_verify_tip_none)
    ImageView mIvVerifyTipNone;
    @BindView(R.id.tv_verify_tip_none)
    TextView mTvVerifyTipNone;
    @BindView(R.id.iv_video)
    ImageView mIvVideo;
    @BindView(R.id.iv_video_mark)
    ImageView mIvVideoMark;
    @BindView(R.id.tv_verify_tip_upload)
    TextView mTvVerifyTipUpload;
    @BindView(R.id.tv_verify_code)
    TextView mTvVerifyCode;
    @BindView(R.id.tv_verify_status)
    TextView mTvVerifyStatus;
    @BindView(R.id.tv_verify_failure_tip)
    TextView mTvVerifyFailureTip;
    @BindView(R.id.layout_verify_status)
    LinearLayout mLayoutVerifyStatus;
    @BindView(R.id.btn_verify)
    TextView mBtnVerify;

    /**
     * Set once in onCreate from the local photo database and not recomputed anywhere in this
     * class, so photos added while the screen is open are not seen until it is reopened.
     */
    private boolean hasPhoto;
    /**
     * Six-digit code shown to the user in onCreate and sent, unchanged, with the authenticate
     * request once the video has uploaded.
     */
    private String verifyCode;

    /**
     * Null until AuthInfoHandler receives the server record; UploadHandler later overwrites its
     * host and video path with the uploaded URL, and the video-mark click and VerifyResultHandler
     * both read it.
     */
    private AuthenticateInfo authInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        // Must follow setContentView, because binding looks up every @BindView id in the layout
        // that was just set.
        ButterKnife.bind(this);

        mTxtTitle.setText("认证中心");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);

        // Stays up until AuthInfoHandler or the error callback below dismisses it.
        showLoading(null);

        // Success goes to AuthInfoHandler, which holds the activity weakly. Failure closes the
        // screen, since every state it can draw depends on the record.
        final Disposable disposable = ApiClient.getInstance().getAuthenticateDetails()
                .subscribe(new AuthInfoHandler(this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException exception) {
                        dismissLoading();

                        ToastUtils.showToast(App.getInstance(), "获取认证详情失败");
                        finish();
                    }
                });
        // Kept in the inherited disposables collection with the other requests this screen starts.
        disposables.add(disposable);

        // nextInt(1000000) gives 0 to 999999, and %06d left-pads it with zeros, so 4217 becomes
        // "004217" and the code is always six digits.
        verifyCode = String.format(Locale.CHINESE, "%06d", new Random().nextInt(1000000));
        mTvVerifyCode.setText(String.format("城市森林%s", verifyCode));

        hasPhoto = hasPhotoInAlbum();
    }

    @OnClick({R.id.btn_verify, R.id.iv_image, R.id.iv_video_mark})
    public void onViewClicked(View view) {
        // The three ids match the three click listeners set when the views are bound.
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_verify:
                // Uploading is refused unless the local album holds at least one jpg, jpeg or png
                // entry.
                if (!hasPhoto) {
                    ToastUtils.showToast(App.getInstance(), "相册中最少上传一张你本人照片");
                    return;
                }
                // Opens the gallery for exactly one video of 3 to 15 seconds, with camera capture
                // allowed; the chosen item returns through onActivityResult under request code 49.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofVideo())
                        .theme(R.style.PictureSelectorWhiteStyle)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4) // 每行显示个数
                        .selectionMode(2771)
                        .previewVideo(true) // 是否可预览视频
                        .isCamera(true) // 是否显示拍照按钮
                        .compress(true) // 是否压缩
                        .videoMaxSecond(15)
                        .videoMinSecond(3)
                        .recordVideoSecond(15)
                        .synOrAsy(true)
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(49);
                break;
            case R.id.iv_video_mark:
                // Needs authInfo to be set. AuthInfoHandler stores it before it makes the mark
                // visible. After an upload the host is null and the path is already a full URL, so
                // it is used alone; otherwise the host is put in front of the stored path.
                AlbumPreviewActivity.startSingle(this, TextUtils.isEmpty(authInfo.getHost())
                        ? authInfo.getVideoPath() : authInfo.getHost() + authInfo.getVideoPath());
                break;
            default:
                break;
        }
    }

    /**
     * Returns true as soon as any stored photo URL ends in jpg, jpeg or png, ignoring case. A null
     * or empty list, or only other types (for example "a.gif"), gives false.
     */
    private static boolean hasPhotoInAlbum() {
        final List<PhotoInfo> photoInfos = DatabaseManager.getInstance().getPhotoInfos();
        if (photoInfos == null || photoInfos.isEmpty())
            return false;

        for (PhotoInfo info : photoInfos) {
            final String url = info.getUrl();
            if (!TextUtils.isEmpty(url) && (url.toLowerCase().endsWith("jpg")
                    || url.toLowerCase().endsWith("jpeg") || url.toLowerCase().endsWith("png")))
                return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the OssUploader.getInstance call in onActivityResult that attached an
        // UploadHandler for this activity.
        OssUploader.release();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Ignores cancelled picks and results meant for other requests; 49 is the code passed to
        // forResult.
        if (resultCode != RESULT_OK || requestCode != 49)
            return;

        // Only the first item is uploaded. The picker was limited to one selection.
        final List<LocalMedia> selected = PictureSelector.obtainMultipleResult(data);
        if (selected == null || selected.isEmpty())
            return;

        // Creates the progressDialog that UploadHandler.onProgress updates and onComplete
        // dismisses.
        showProgress();

        final OssUploader uploader = OssUploader.getInstance(new UploadHandler(this));
        uploader.upload(UploadFileType.AUTHENTICATE, selected.get(0).getPath());
    }

    /**
     * Receives upload events for a VerifyActivity it holds only weakly, so a running upload does
     * not keep a closed screen alive; every callback returns early once the activity has been
     * collected.
     */
    static final class UploadHandler implements UploadCallback {
        private WeakReference<VerifyActivity> mReference;

        UploadHandler(VerifyActivity instance) {
            mReference = new WeakReference<>(instance);
        }

        @Override
        public void onProgress(int percent) {
            //显示进度
            if (mReference == null || mReference.get() == null)
                return;

            final UploadProgressDialog dialog = mReference.get().progressDialog;
            if (dialog == null || !dialog.isShowing())
                return;

            dialog.setProgress(percent);
        }

        @Override
        public void onComplete(List<String> urls, List<String> paths, int code) {
            if (mReference == null || mReference.get() == null)
                return;

            final VerifyActivity activity = mReference.get();

            // An upload counts as successful only when at least one path came back and every path
            // has a URL. Any other result shows the retry toast below.
            if (!paths.isEmpty() && urls.size() == paths.size()) {
                // Clearing the host marks videoPath as a full URL, which the video-mark click then
                // opens without a prefix.
                activity.authInfo.setHost(null);
                activity.authInfo.setVideoPath(urls.get(0));

                /**
                 * 发生认证
                 */
                activity.showLoading(null);
                // The server gets the uploaded path, not the URL, together with this screen's
                // verify code. Its answer is handled by VerifyResultHandler.
                final Disposable disposable = ApiClient.getInstance().authenticate(paths.get(0), activity.verifyCode)
                        .subscribe(new VerifyResultHandler(activity), new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException exception) {
                                activity.dismissLoading();

                                ToastUtils.showToast(App.getInstance(), "认证失败");
                            }
                        });
                activity.disposables.add(disposable);

                // Loads the uploaded video's URL as a bitmap, which shows its first frame as the
                // preview.
                Glide.with(activity.getApplicationContext()).asBitmap()
                        .load(urls.get(0))
                        .into(activity.mIvVideo);

                // The upload dialog closes as soon as the authenticate request is sent; the
                // loading indicator shown above stays until that request finishes.
                activity.dismissProgress();
                return;
            }

            activity.dismissProgress();
            ToastUtils.showToast(App.getInstance(), "上传认证视频失败，请重试");
        }
    }

    /**
     * Handles the server's reply to an authenticate request. It redraws the screen from the
     * authInfo already held, changed only in host and video path by UploadHandler, not from the
     * reply itself.
     */
    static final class VerifyResultHandler implements Consumer<ResultObject> {

        private WeakReference<VerifyActivity> mReference;

        VerifyResultHandler(VerifyActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(ResultObject resultObject) throws Exception {
            // A non-zero ret is a refusal. Its message is toasted through the application context,
            // so it still appears if the activity has gone.
            if (resultObject.getRet() != 0) {
                if (mReference != null && mReference.get() != null)
                    mReference.get().dismissLoading();
                ToastUtils.showToast(App.getInstance(), resultObject.getMsg());
                return;
            }

            if (mReference == null || mReference.get() == null)
                return;

            final VerifyActivity activity = mReference.get();

            /**
             * 刷新信息
             */
            activity.dismissLoading();
            // With no earlier record, a successful submission shows the video and disables the
            // button with the under-review label.
            if (activity.authInfo == null || activity.authInfo.getUid() <= 0) {
                /**
                 * 没有认证
                 */
                activity.mIvVideo.setVisibility(View.VISIBLE);
                activity.mIvVerifyTipNone.setVisibility(View.GONE);
                activity.mTvVerifyTipNone.setVisibility(View.GONE);
                activity.mTvVerifyTipUpload.setVisibility(View.VISIBLE);
                activity.mIvVideoMark.setVisibility(View.VISIBLE);

                activity.mBtnVerify.setEnabled(false);
                activity.mBtnVerify.setText(activity.getString(R.string.verify_under_review));
                activity.mLayoutVerifyStatus.setVisibility(View.GONE);
                return;
            }

            final boolean isUnderReview;

            // Review status 0 is under review, 1 passed and 2 rejected. Any other value leaves the
            // views as they were.
            switch (activity.authInfo.getReviewStatus()) {
                case 0:
                    //审核中
                    activity.mIvVideo.setVisibility(View.VISIBLE);
                    activity.mIvVerifyTipNone.setVisibility(View.GONE);
                    activity.mTvVerifyTipNone.setVisibility(View.GONE);
                    activity.mTvVerifyTipUpload.setVisibility(View.VISIBLE);
                    activity.mIvVideoMark.setVisibility(View.VISIBLE);

                    activity.mBtnVerify.setEnabled(false);
                    activity.mBtnVerify.setText(activity.getString(R.string.verify_under_review));
                    activity.mLayoutVerifyStatus.setVisibility(View.GONE);
                    break;
                case 1:
                    /**
                     * 通过认证
                     */
                    activity.mIvVideo.setVisibility(View.VISIBLE);
                    activity.mIvVerifyTipNone.setVisibility(View.GONE);
                    activity.mTvVerifyTipNone.setVisibility(View.GONE);
                    activity.mTvVerifyTipUpload.setVisibility(View.VISIBLE);
                    activity.mIvVideoMark.setVisibility(View.VISIBLE);

                    activity.mLayoutVerifyStatus.setVisibility(View.VISIBLE);
                    activity.mTvVerifyStatus.setText("您已通过认证");
                    activity.mTvVerifyStatus.setTextColor(Color.parseColor("#0EBF55"));
                    // setCompoundDrawables uses the drawable's bounds as given, so they are set to
                    // its minimum size first or the icon would not be drawn.
                    Drawable success = activity.getResources().getDrawable(R.mipmap.icon_tongguo_verify);
                    success.setBounds(0, 0, success.getMinimumWidth(), success.getMinimumHeight());
                    activity.mTvVerifyStatus.setCompoundDrawables(success, null, null, null);
                    activity.mTvVerifyFailureTip.setVisibility(View.GONE);

                    // In both the passed and rejected states, a new submission leaves the button
                    // disabled and gives it the under-review wording of its label.
                    isUnderReview = true;
                    activity.mBtnVerify.setEnabled(!isUnderReview);
                    activity.mBtnVerify.setText(isUnderReview ? "更新认证视频审核中" : "更新认证视频");
                    break;
                case 2:
                    /**
                     * 认证失败，审核不通过
                     */
                    activity.mIvVideo.setVisibility(View.VISIBLE);
                    activity.mIvVerifyTipNone.setVisibility(View.GONE);
                    activity.mTvVerifyTipNone.setVisibility(View.GONE);
                    activity.mTvVerifyTipUpload.setVisibility(View.VISIBLE);
                    activity.mIvVideoMark.setVisibility(View.VISIBLE);

                    activity.mLayoutVerifyStatus.setVisibility(View.VISIBLE);
                    activity.mTvVerifyStatus.setText("认证待重提");
                    activity.mTvVerifyStatus.setTextColor(Color.parseColor("#F11D1D"));
                    Drawable verifyFailed = activity.getResources().getDrawable(R.mipmap.icon_shibai);
                    verifyFailed.setBounds(0, 0, verifyFailed.getMinimumWidth(), verifyFailed.getMinimumHeight());
                    activity.mTvVerifyStatus.setCompoundDrawables(verifyFailed, null, null, null);
                    activity.mTvVerifyFailureTip.setVisibility(View.VISIBLE);
                    // The rejection remarks from the stored record are put into the
                    // verify_status_failure string resource.
                    activity.mTvVerifyFailureTip.setText(activity.getString(R.string.verify_status_failure,
                            activity.authInfo.getReviewRemarks()));

                    isUnderReview = true;
                    activity.mBtnVerify.setEnabled(!isUnderReview);
                    activity.mBtnVerify.setText(isUnderReview ? "重新认证视频审核中" : "重新上传认证视频");
                    break;
            }
        }
    }

    /**
     * Handles the record fetched in onCreate. It stores the record in authInfo, then shows one of
     * four layouts based on uid and review status.
     */
    static final class AuthInfoHandler implements Consumer<AuthenticateInfo> {

        private WeakReference<VerifyActivity> mReference;

        AuthInfoHandler(VerifyActivity instance) {
            mReference = new WeakReference<>(instance);
        }

        @Override
        public void accept(AuthenticateInfo authenticateInfo) throws Exception {
            if (mReference == null || mReference.get() == null)
                return;

            final VerifyActivity activity = mReference.get();
            // The loading indicator from onCreate is dismissed only if the activity is still
            // reachable.
            activity.dismissLoading();
            activity.authInfo = authenticateInfo;

            // A uid of zero or less means the user has never submitted a video. The preview and
            // status are hidden and the button is enabled for a first upload.
            if (authenticateInfo.getUid() <= 0) {
                /**
                 * 没有认证
                 */
                activity.mIvVideo.setVisibility(View.GONE);
                activity.mIvVerifyTipNone.setVisibility(View.VISIBLE);
                activity.mTvVerifyTipNone.setVisibility(View.VISIBLE);
                activity.mTvVerifyTipUpload.setVisibility(View.GONE);
                activity.mIvVideoMark.setVisibility(View.GONE);

                activity.mBtnVerify.setEnabled(true);
                activity.mBtnVerify.setText("上传认证视频");
                activity.mLayoutVerifyStatus.setVisibility(View.GONE);
                return;
            }

            // A stored record keeps the host and relative path apart, so the full address is host
            // followed by path.
            final String video = authenticateInfo.getHost() + authenticateInfo.getVideoPath();

            //显示视频第一帧
            Glide.with(activity.getApplicationContext()).asBitmap()
                    .load(video)
                    .into(activity.mIvVideo);

            final boolean isUnderReview;
            // Same status codes as in VerifyResultHandler: 0 under review, 1 passed, 2 rejected.
            // Other values keep the current visibility.
            switch (authenticateInfo.getReviewStatus()) {
                case 0:
                    //审核中
                    activity.mIvVideo.setVisibility(View.VISIBLE);
                    activity.mIvVerifyTipNone.setVisibility(View.GONE);
                    activity.mTvVerifyTipNone.setVisibility(View.GONE);
                    activity.mTvVerifyTipUpload.setVisibility(View.VISIBLE);
                    activity.mIvVideoMark.setVisibility(View.VISIBLE);

                    activity.mBtnVerify.setEnabled(false);
                    activity.mBtnVerify.setText(activity.getString(R.string.verify_under_review));
                    activity.mLayoutVerifyStatus.setVisibility(View.GONE);
                    break;
                case 1:
                    /**
                     * 通过认证
                     */
                    activity.mIvVideo.setVisibility(View.VISIBLE);
                    activity.mIvVerifyTipNone.setVisibility(View.GONE);
                    activity.mTvVerifyTipNone.setVisibility(View.GONE);
                    activity.mTvVerifyTipUpload.setVisibility(View.VISIBLE);
                    activity.mIvVideoMark.setVisibility(View.VISIBLE);

                    activity.mLayoutVerifyStatus.setVisibility(View.VISIBLE);
                    activity.mTvVerifyStatus.setText("您已通过认证");
                    activity.mTvVerifyStatus.setTextColor(Color.parseColor("#0EBF55"));
                    Drawable success = activity.getResources().getDrawable(R.mipmap.icon_tongguo_verify);
                    success.setBounds(0, 0, success.getMinimumWidth(), success.getMinimumHeight());
                    activity.mTvVerifyStatus.setCompoundDrawables(success, null, null, null);
                    activity.mTvVerifyFailureTip.setVisibility(View.GONE);

                    // A passed user may submit a new video, so the button stays enabled and uses
                    // the update label.
                    isUnderReview = false;
                    activity.mBtnVerify.setEnabled(!isUnderReview);
                    activity.mBtnVerify.setText(isUnderReview ? "更新认证视频审核中" : "更新认证视频");
                    break;
                case 2:
                    /**
                     * 认证失败，审核不通过
                     */
                    activity.mIvVideo.setVisibility(View.VISIBLE);
                    activity.mIvVerifyTipNone.setVisibility(View.GONE);
                    activity.mTvVerifyTipNone.setVisibility(View.GONE);
                    activity.mTvVerifyTipUpload.setVisibility(View.VISIBLE);
                    activity.mIvVideoMark.setVisibility(View.VISIBLE);

                    activity.mLayoutVerifyStatus.setVisibility(View.VISIBLE);
                    activity.mTvVerifyStatus.setText("认证待重提");
                    activity.mTvVerifyStatus.setTextColor(Color.parseColor("#F11D1D"));
                    Drawable verifyFailed = activity.getResources().getDrawable(R.mipmap.icon_shibai);
                    verifyFailed.setBounds(0, 0, verifyFailed.getMinimumWidth(), verifyFailed.getMinimumHeight());
                    activity.mTvVerifyStatus.setCompoundDrawables(verifyFailed, null, null, null);
                    activity.mTvVerifyFailureTip.setVisibility(View.VISIBLE);
                    activity.mTvVerifyFailureTip.setText(activity.getString(R.string.verify_status_failure,
                            authenticateInfo.getReviewRemarks()));

                    // A rejected user may upload again, so the button is enabled and shows the
                    // re-upload label, with the reasons shown above it.
                    isUnderReview = false;
                    activity.mBtnVerify.setEnabled(!isUnderReview);
                    activity.mBtnVerify.setText(isUnderReview ? "重新认证视频审核中" : "重新上传认证视频");
                    break;
            }
        }
    }
}
