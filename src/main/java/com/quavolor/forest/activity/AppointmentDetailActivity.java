/*
 * Shows one plaza appointment as a single row in a pull-to-refresh list, fetched by the plazaId
 * from the launching intent, with a no-data layout when the fetch returns nothing. Pulling down
 * resets page and refetches through loadDetail and AppointmentLoadConsumer. The adapter's apply
 * action picks one image, uploads it with OssUploader and calls applyPlaza with the uploaded
 * object name; on success it refetches that item into its row. The adapter's refresh action does
 * only the refetch. The adapter callbacks store plazaId and mPosition in the activity, and the
 * later upload, apply and refetch steps read them from there. The nested callbacks hold the
 * activity weakly, and each subscription goes into the inherited disposables.
 */
package com.quavolor.forest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.AppointmentAdapter;
import com.quavolor.forest.bean.AppointmentInfo;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UploadFileType;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.UploadProgressDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import api.ApiClient;
import api.OssUploader;

import app.db.DatabaseManager;

import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 约单详情界面
 */
public class AppointmentDetailActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.tv_nodata_tips)
    TextView tvNodataTips;
    @BindView(R.id.ll_appointment_nodatas)
    LinearLayout llAppointmentNodatas;
    @BindView(R.id.prl_appointment_list)
    PullLoadMoreRecyclerView prlAppointmentList;
    @BindView(R.id.ll_appointment_list)
    LinearLayout llAppointmentList;
    /**
     * page is read by AppointmentLoadConsumer: 1 replaces the list, and any other value appends to
     * it.
     */
    AppointmentAdapter adapter;
    /**
     * Starts as the intent extra (0 if absent) and is overwritten by the adapter's apply and
     * refresh callbacks, so later loads use the last id set.
     */
    int plazaId;
    private UserInfo mUserInfo;
    int page = 1;
    List<AppointmentInfo> appointments = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Row index of the item last acted on in the adapter. It stays -1 until onApply or onRefresh
     * sets it, and ItemRefreshConsumer writes the refetched item there.
     */
    int mPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_appointmentdetail);
        ButterKnife.bind(this);
        // super.onCreate creates disposables, so it has to run before the adapter below is built
        // with this.disposables. The views are already bound by then because setContentView and
        // bind come first.
        super.onCreate(savedInstanceState);

        plazaId = this.getIntent().getIntExtra("plazaId", 0);
        // The current user, looked up by the uid saved in preferences; AppointmentLoadConsumer
        // compares its uid with the appointment owner's.
        mUserInfo = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
        ivImage.setImageResource(R.mipmap.arrow_left);
        txtTitle.setText(getResources().getString(R.string.broadcast_detail));
        ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = prlAppointmentList.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(true);
        // Shows the refresh spinner until the first load completes; push-to-load is switched off,
        // matching the empty onLoadMore.
        prlAppointmentList.setRefreshing(true);
        prlAppointmentList.setPushRefreshEnable(false);
        prlAppointmentList.setLinearLayout();
        prlAppointmentList.setOnPullLoadMoreListener(this);
        // The adapter shares the appointments list object, so later clear, addAll and set calls on
        // that list appear after notifyDataSetChanged.
        adapter = new AppointmentAdapter(this, R.layout.item_appoinment, appointments, this.disposables, 2);
        prlAppointmentList.setAdapter(adapter);
        adapter.actionListener = new AppointmentAdapter.OnAppointmentActionListener() {
            @Override
            public void onDelete() {
            }

            @Override
            public void onApply(int id, int position) {
                // plazaId and mPosition are saved before opening the picker because the result
                // arrives later in onActivityResult, which has no other way to know which item the
                // image is for.
                plazaId = id;
                mPosition = position;
                // Opens the gallery for exactly one compressed image, with a camera option;
                // request code 909 is what onActivityResult checks for.
                PictureSelector.create(AppointmentDetailActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.PictureSelectorWhiteStyle)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(1)
                        .previewImage(true)
                        .isCamera(true)
                        .isZoomAnim(true)
                        .compress(true)
                        .synOrAsy(true)
                        .glideOverride(160, 160)
                        .minimumCompressSize(100)
                        .forResult(909);
            }

            @Override
            public void onRefresh(int plazaId, int position) {
                AppointmentDetailActivity.this.plazaId = plazaId;
                AppointmentDetailActivity.this.mPosition = position;
                // Refetches just this item; ItemRefreshConsumer puts the result back at mPosition.
                Disposable disposable = ApiClient.getInstance().getPlazaDetail(AppointmentDetailActivity.this.plazaId)
                        .subscribe(new ItemRefreshConsumer(AppointmentDetailActivity.this), new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException e) {
                                ToastUtils.showToast(AppointmentDetailActivity.this, e.getMessage());
                            }
                        });
                AppointmentDetailActivity.this.disposables.add(disposable);
            }
        };
        loadDetail();
    }

    private void loadDetail() {
        // Fetches whatever plazaId currently holds, which after an adapter action may differ from
        // the intent's value.
        Disposable disposable = ApiClient.getInstance().getPlazaDetail(plazaId)
                .subscribe(new AppointmentLoadConsumer(this),
                        new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException e) {
                                ToastUtils.showToast(AppointmentDetailActivity.this, e.getMessage());
                                // On failure the spinner is stopped 1500 ms after the toast rather
                                // than at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        prlAppointmentList.setPullLoadMoreCompleted();
                                    }
                                }, 1500);
                            }
                        });
        this.disposables.add(disposable);
    }

    /**
     * Nothing to page: the screen holds a single item, and push loading is disabled in onCreate.
     */
    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onRefresh() {
        // Resetting page to 1 makes AppointmentLoadConsumer replace the list instead of appending
        // the same item again.
        page = 1;
        loadDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 909) {
            // Only the first picked image is used; an empty result does nothing and opens no
            // dialog.
            List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
            if (localMedias.size() > 0) {
                LocalMedia media = localMedias.get(0);
                // The progress dialog is shown before uploading so UploadCallback.onProgress finds
                // it showing and can update it.
                showProgress();
                OssUploader.getInstance(new UploadCallback(this)).upload(UploadFileType.MEET, media.getPath());
            }
        }
    }

    /**
     * Receives upload progress and completion. It holds the activity weakly and does nothing once
     * the activity has been collected.
     */
    final static class UploadCallback implements api.UploadCallback {
        private WeakReference<AppointmentDetailActivity> mReference;

        UploadCallback(AppointmentDetailActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void onProgress(int progress) {
            if (this.mReference != null && this.mReference.get() != null) {
                AppointmentDetailActivity activity = this.mReference.get();
                UploadProgressDialog dialog = activity.progressDialog;

                if (dialog != null && dialog.isShowing()) {
                    dialog.setProgress(progress);
                }
            }
        }

        @Override
        public void onComplete(List<String> localList, List<String> objectNames, int failCount) {
            if (this.mReference != null && this.mReference.get() != null) {
                final AppointmentDetailActivity activity = this.mReference.get();

                // Treats the upload as failed when no object name came back or the counts differ,
                // e.g. one local path but zero names. In that case the dialog closes, a retry
                // toast is shown and applyPlaza is not called.
                if ((objectNames.isEmpty()) || (localList.size() != objectNames.size())) {
                    activity.dismissProgress();
                    ToastUtils.showToast(App.getInstance(), "上传图片失败，请重试");
                    return;
                }

                // A partial failure only warns with the failed count; the apply still goes ahead
                // with the first object name.
                if (failCount > 0) {
                    ToastUtils.showToast(App.getInstance(), String.format(Locale.CHINESE, "有%d张图片上传失败", failCount));
                }

                // Applies to the plaza stored by onApply, sending the uploaded object name. The
                // dialog is dismissed right after subscribing, not when the server answers.
                Disposable disposable = ApiClient.getInstance().applyPlaza(activity.plazaId, objectNames.get(0))
                        .subscribe(new ApplySuccessCallback(activity), new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException e) {
                                ToastUtils.showToast(activity, e.getMessage());
                            }
                        });
                activity.disposables.add(disposable);
                activity.dismissProgress();
            }
        }
    }

    /**
     * Handles the result of loadDetail: builds a list of at most one item and marks it as the
     * user's own or another's. It then updates the shared list, the spinner and the no-data
     * layout.
     */
    final static class AppointmentLoadConsumer implements Consumer {

        private WeakReference<AppointmentDetailActivity> mReference;

        AppointmentLoadConsumer(AppointmentDetailActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            AppointmentInfo appointmentinfo = (AppointmentInfo) o;
            if (this.mReference != null && mReference.get() != null) {
                AppointmentDetailActivity activity = this.mReference.get();
                List<AppointmentInfo> appointments = new ArrayList<>();
                if (appointmentinfo != null) {
                    // Type 1 when the appointment owner's uid equals the current user's uid,
                    // otherwise 2.
                    appointmentinfo.setType(appointmentinfo.getUserInfo().getUid() == activity.mUserInfo.getUid() ? 1 : 2);
                    appointments.add(appointmentinfo);
                }
                if (appointments.size() >= 0) {
                    // With page 1 the old rows are cleared first, so a refresh never duplicates
                    // the item, and the list scrolls back to the top.
                    if (activity.page == 1) {
                        activity.appointments.clear();
                        activity.appointments.addAll(appointments);
                    } else {
                        activity.appointments.addAll(appointments);
                    }
                    activity.adapter.notifyDataSetChanged();
                    activity.prlAppointmentList.setPullLoadMoreCompleted();
                    if (activity.page == 1) {
                        activity.prlAppointmentList.scrollToTop();
                    }
                } else {
                    activity.prlAppointmentList.setPullLoadMoreCompleted();
                }
                // On page 1 a null response leaves the list empty after the clear, which shows the
                // no-data layout.
                if (activity.appointments.size() == 0) {
                    activity.llAppointmentNodatas.setVisibility(View.VISIBLE);
                } else {
                    activity.llAppointmentNodatas.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Handles the applyPlaza reply. A ret of 0 shows the success toast and refetches the item into
     * its row; any other ret shows the server message when it is not empty.
     */
    final static class ApplySuccessCallback implements Consumer {
        private WeakReference<AppointmentDetailActivity> mReference;

        ApplySuccessCallback(AppointmentDetailActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            ResultObject resultObject = (ResultObject) o;
            if (mReference != null && mReference.get() != null) {
                final AppointmentDetailActivity activity = this.mReference.get();
                if (resultObject.getRet() == 0) {
                    ToastUtils.showToastCentered(activity, activity.getResources().getString(R.string.apply_success));
                    Disposable disposable = ApiClient.getInstance().getPlazaDetail(activity.plazaId)
                            .subscribe(activity.new ItemRefreshConsumer(activity), new ForestErrorCallback() {
                                @Override
                                public void onError(ForestException e) {
                                    ToastUtils.showToast(activity, e.getMessage());
                                }
                            });
                    activity.disposables.add(disposable);
                } else {
                    String errMessage = resultObject.getMsg();
                    if (!TextUtils.isEmpty(errMessage)) {
                        ToastUtils.showToast(App.getInstance(), errMessage);
                    }
                }
            }
        }
    }

    /**
     * Replaces the row at mPosition with a freshly fetched item; unlike the other callbacks, it is
     * a non-static inner class.
     */
    final class ItemRefreshConsumer implements Consumer {

        private WeakReference<AppointmentDetailActivity> mReference;

        ItemRefreshConsumer(AppointmentDetailActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            AppointmentInfo plaza = (AppointmentInfo) o;
            if (this.mReference != null && this.mReference.get() != null) {
                AppointmentDetailActivity activity = this.mReference.get();
                if (plaza != null) {
                    // The old row's type is copied across because only AppointmentLoadConsumer
                    // computes the own-or-other marking.
                    plaza.setType(activity.appointments.get(mPosition).getType());
                    activity.appointments.set(activity.mPosition, plaza);
                    activity.adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
