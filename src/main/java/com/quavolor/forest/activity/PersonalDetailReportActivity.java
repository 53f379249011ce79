/*
 * Lets a user report another user, identified by the uid extra, with a chosen reason, a remark and
 * photos. onCreate fetches the reasons into the single-choice view. The photo grid's add action
 * opens the gallery picker, and the picked files are uploaded through OssUploader before the
 * returned object keys are stored as ReportPhoto items in the adapter. Submitting sends the
 * reason, the remark and a JSON array of those keys, and closes the screen on success. Each async
 * result goes to a small nested callback class, and most of them hold the activity weakly and
 * return early once it is gone.
 */
package com.quavolor.forest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.PersonalDetailReportAdapter;
import com.quavolor.forest.bean.ReportPhoto;
import com.quavolor.forest.bean.UploadFileType;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.PhotoGridDecoration;
import com.quavolor.forest.widget.SingleSelectView;
import com.quavolor.forest.widget.UploadProgressDialog;

import api.ApiClient;
import api.OssUploader;
import api.UploadCallback;

import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PersonalDetailReportActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.btn_right)
    TextView mBtnRight;
    @BindView(R.id.selector_view)
    SingleSelectView mSelectorView;
    @BindView(R.id.et_input_message)
    EditText mEtInputMessage;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * Id of the reported user, taken from the uid extra, or 0 when the extra is missing.
     */
    private int userId;
    private PersonalDetailReportAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_detail_report);
        ButterKnife.bind(this);
        mTxtTitle.setText("匿名举报");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);

        mBtnRight.setVisibility(View.VISIBLE);
        mBtnRight.setText("提交");

        userId = getIntent().getIntExtra("uid", 0);

        GridLayoutManager manager = new GridLayoutManager(this, 4);
        mRecycler.setLayoutManager(manager);
        mRecycler.setNestedScrollingEnabled(false);
        mRecycler.addItemDecoration(new PhotoGridDecoration());
        mRecycler.setHasFixedSize(true);

        // The adapter calls openImagePicker when its add action is used.
        adapter = new PersonalDetailReportAdapter(this, this::openImagePicker);
        mRecycler.setAdapter(adapter);

        // Report reasons are loaded once. On failure the handler toasts and closes the screen,
        // because no report can be sent without a reason.
        Disposable disposable = ApiClient.getInstance()
                .getReportOptions(0)
                .subscribe(new SelectorDataConsumer(this), new ReportNetworkErrorHandler(this));
        this.disposables.add(disposable);
    }

    /**
     * Limits each pick to the room left under three photos. With two photos already added, left is
     * 3 - 2 = 1; at three or more it is clamped to 0. Request code 188 links the picker's result
     * to onActivityResult.
     */
    private void openImagePicker() {
        int left = 3 - adapter.photos.size();
        if (left <= 0) {
            left = 0;
        }
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.PictureSelectorWhiteStyle)
                .maxSelectNum(left)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .isCamera(false)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .minimumCompressSize(100)
                .forResult(188);
    }

    @Override
    public void onDestroy() {
        // The uploader is taken as a shared instance in onActivityResult, so it is released here,
        // before super.onDestroy runs.
        OssUploader.release();
        super.onDestroy();
    }

    @OnClick({R.id.iv_image, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_right: {
                String selectText = mSelectorView.getSelectText();
                // A reason is required. Without one a toast is shown and nothing is sent.
                if (TextUtils.isEmpty(selectText)) {
                    ToastUtils.showToast(App.getInstance(), "请选择举报原因");
                    return;
                }

                String reportRemark = mEtInputMessage.getText().toString();
                String imgJson;
                // With no photos, imgJson is sent as null rather than as an empty array.
                if (adapter.photos.isEmpty()) {
                    imgJson = null;
                } else {
                    // JSON array of the uploaded photos' object keys
                    StringBuilder builder = new StringBuilder("[");
                    for (ReportPhoto photo : adapter.photos) {
                        builder.append("\"");
                        builder.append(photo.getObjKey());
                        builder.append("\",\"");
                    }
                    // drop the trailing separator, keeping the last closing quote
                    builder.delete(builder.length() - 3, builder.length() - 1);
                    // For keys a and b the loop leaves ["a","b"," and the delete removes the final
                    // quote-comma pair, so the result is ["a","b"].
                    imgJson = builder.append("]").toString();
                }

                // The loading indicator is dismissed either by ReportSuccessConsumer or by
                // ReportSubmitErrorHandler.
                showLoading(null);
                Disposable disposable = ApiClient.getInstance()
                        .reportUser(userId, selectText, reportRemark, imgJson)
                        .subscribe(
                                new ReportSuccessConsumer(this),
                                new ReportSubmitErrorHandler(this));
                this.disposables.add(disposable);
            }
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here, before the request code is checked.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 188) {
            // 图片选择结果回调
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            ArrayList<String> pathList = new ArrayList<>(selectList.size());
            for (LocalMedia media : selectList) {
                // The compressed file is uploaded when the picker produced one; otherwise the
                // original path is used.
                pathList.add(media.isCompressed() ? media.getCompressPath() : media.getPath());
            }
            // ImageUploadCallback.onProgress updates the progress dialog opened here, and
            // onComplete closes it.
            showProgress();
            OssUploader.getInstance(new ImageUploadCallback(this))
                    .upload(UploadFileType.REPORT, pathList);
        }
    }

    /**
     * Feeds upload progress into the activity's progress dialog and turns a finished upload into
     * ReportPhoto items in the grid.
     */
    static final class ImageUploadCallback implements UploadCallback {

        private WeakReference<PersonalDetailReportActivity> mReference;

        ImageUploadCallback(PersonalDetailReportActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(int progress) {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            PersonalDetailReportActivity activity = mReference.get();
            UploadProgressDialog dialog = activity.progressDialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.setProgress(progress);
            }
        }

        @Override
        public void onComplete(List<String> objKeyList, List<String> pathList, int failCount) {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            PersonalDetailReportActivity activity = mReference.get();
            // The two lists are paired by index. An empty result or a length mismatch discards the
            // whole batch and shows a retry prompt.
            if (pathList.isEmpty() || objKeyList.size() != pathList.size()) {
                activity.dismissProgress();
                // 如果有上传失败的文件，提示用户重新上传
                ToastUtils.showToast(App.getInstance(), "上传举报图片失败，请重试");
                return;
            }
            // 如果失败个数不为0
            if (failCount > 0) {
                ToastUtils.showToast(App.getInstance(), String.format(Locale.CHINESE, "有%d张图片上传失败", failCount));
            }
            List<ReportPhoto> photos = new ArrayList<>();
            // Path i is paired with object key i. For two uploads this adds two ReportPhoto items
            // to the grid.
            for (int i = 0; i < pathList.size(); i ++) {
                 photos.add(new ReportPhoto(pathList.get(i), objKeyList.get(i)));
            }
            // 更新图片列表
            activity.adapter.addPhotos(photos);
            activity.dismissProgress();
        }
    }

    /**
     * After a successful report it toasts, hides the loading indicator and closes the screen. The
     * response value is ignored.
     */
    static final class ReportSuccessConsumer implements Consumer<Object> {

        private WeakReference<PersonalDetailReportActivity> mReference;

        ReportSuccessConsumer(PersonalDetailReportActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object obj) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            ToastUtils.showToast(App.getInstance(), "举报成功");
            PersonalDetailReportActivity activity = mReference.get();
            activity.dismissLoading();
            activity.finish();
        }
    }

    /**
     * Fills the reason selector once getReportOptions succeeds and preselects index 0.
     */
    static final class SelectorDataConsumer implements Consumer<List<String>> {

        private WeakReference<PersonalDetailReportActivity> mReference;

        SelectorDataConsumer(PersonalDetailReportActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<String> options) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            PersonalDetailReportActivity activity = mReference.get();
            activity.mSelectorView.setData(options);
            activity.mSelectorView.setSelect(0);
        }
    }

    /**
     * Used only when loading the reasons. It toasts and finishes the activity, because the form
     * cannot be submitted without them.
     */
    static final class ReportNetworkErrorHandler extends ForestErrorCallback {

        final PersonalDetailReportActivity activity;

        ReportNetworkErrorHandler(PersonalDetailReportActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(ForestException error) {
            ToastUtils.showToast(App.getInstance(), "网络异常，请重试");
            activity.finish();
        }
    }

    /**
     * On a failed submit the screen stays open with what was entered. The handler toasts and only
     * hides the loading indicator.
     */
    static final class ReportSubmitErrorHandler extends ForestErrorCallback {

        final PersonalDetailReportActivity activity;

        ReportSubmitErrorHandler(PersonalDetailReportActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(ForestException error) {
            ToastUtils.showToast(App.getInstance(), "举报失败");
            activity.dismissLoading();
        }
    }

}
