/*
 * Shows a paged, filterable list of appointments in a pull-to-refresh list, and lets the user
 * apply to one by uploading a photo. Every fetch goes through loadAppointments with the current
 * filters: order, gender and city id. On page 1 it merges the self, notice and regular lists, and
 * AppointmentListConsumer then replaces or extends the shared appointments list that the adapter
 * renders. An apply runs in steps: the adapter action stores appointmentId and mPosition, the
 * picker returns one image, UploadCallback uploads it and calls applyPlaza, and
 * ApplyResultConsumer refetches that item so ItemUpdateConsumer can replace it in place. Each
 * asynchronous callback holds the fragment through a WeakReference and returns early once it has
 * been collected.
 */
package com.quavolor.forest.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.PublishAppointmentActivity;
import com.quavolor.forest.adapter.AppointmentAdapter;
import com.quavolor.forest.bean.AppointmentInfo;
import com.quavolor.forest.bean.AppointmentTypeBean;
import com.quavolor.forest.bean.Province;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UploadFileType;
import com.quavolor.forest.bean.respond.AppointmentRespondBean;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.ClickDebouncer;
import com.quavolor.forest.listener.SafeClickListener;
import com.quavolor.forest.widget.CityPickerDialog;
import com.quavolor.forest.widget.PublishAppointmentDialog;
import com.quavolor.forest.widget.SuccessDialog;
import com.quavolor.forest.widget.UploadProgressDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.util2.ToastUtils;

import api.ApiClient;
import api.OssUploader;

import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import okio.BufferedSource;
import okio.Okio;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the list widget's pull-to-refresh and load-more listener, so pulling down calls
 * onRefresh and scrolling to the end calls onLoadMore.
 */
public class AppointmentFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.btn_left)
    TextView mBtnLeft;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.btn_right)
    TextView mBtnRight;
    @BindView(R.id.prl_appointment_list)
    PullLoadMoreRecyclerView mPrlAppointmentList;
    @BindView(R.id.ll_appointment_nodatas)
    LinearLayout mLlAppointmentNodatas;
    @BindView(R.id.ll_appointment_list)
    LinearLayout mLlAppointmentList;
    @BindView(R.id.tv_appointment_public)
    TextView mTvAppointmentPublic;
    @BindView(R.id.ll_appointment_addr)
    LinearLayout mLlAppointmentAddr;
    @BindView(R.id.tv_appointment_addr)
    TextView mTvAppointmentAddr;

    /**
     * Inner RecyclerView of the pull widget, kept so a fresh page 1 can scroll back to the top.
     */
    RecyclerView recyclerView;

    /**
     * One-based page of the latest request. onRefresh resets it to 1, onLoadMore increments it,
     * and a failed later-page load steps it back.
     */
    int pageIndex = 1;
    /**
     * Gender filter passed unchanged to getPlazaList: -1 from the "all" option, 1 from the woman
     * option, 0 from the man option.
     */
    int gender = -1;
    /**
     * Argument key under which newInstance stores its string; createContentView reads it back as
     * the title.
     */
    private static String argKey = "ARG_IMAGE_RESOURCE";
    private String title;
    /**
     * City id filter. Its initial "0" equals the cid of the catch-all entry the city picker puts
     * first.
     */
    private String meetCity = "0";
    /**
     * Inflated content view, cached so later createContentView calls reuse it instead of
     * rebuilding and reloading.
     */
    private View view;

    /**
     * Sort mode sent as the last argument of getPlazaList: 0 from the publish option, 1 from the
     * appointment option.
     */
    int order = 0;

    AppointmentAdapter adapter;

    /**
     * Built lazily from region.json on the first address tap and reused afterwards; it stays null
     * if that read fails, so the next tap tries again.
     */
    private CityPickerDialog cityPicker;

    /**
     * Backing list shared with the adapter. The consumers change it in place and call
     * notifyDataSetChanged, so it must not be replaced with another list.
     */
    List<AppointmentInfo> appointments = new ArrayList<>();
    /**
     * Id of the item last acted on. The upload and apply callbacks read it later, so it must be
     * set before the picker or refetch is started.
     */
    int appointmentId;

    /**
     * The three flags gate tryLoadData: dataLoaded is set only once the view exists and the page
     * is visible to the user.
     */
    public boolean userVisible = false;
    public boolean viewCreated = false;
    public boolean dataLoaded = false;

    /**
     * May run before the view is inflated; viewCreated is still false then, so the check in
     * tryLoadData does nothing until createContentView calls it again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        tryLoadData();
    }

    /**
     * Sets dataLoaded once all conditions hold; nothing here clears it again.
     */
    private void tryLoadData() {
        if (viewCreated && !dataLoaded && userVisible) {
            dataLoaded = true;
        }
    }

    /**
     * @return A new instance of fragment AppointmentFragment.
     */
    public static AppointmentFragment newInstance(String imageUrl) {
        AppointmentFragment fragment = new AppointmentFragment();
        Bundle args = new Bundle();
        // The string stored here becomes the title text in createContentView.
        args.putString(argKey, imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Inflates, binds and wires the view only on the first call and starts loading page 1. Every
     * later call returns the cached view as it is.
     */
    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {

        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_appointment, null);
            ButterKnife.bind(this, view);

            viewCreated = true;

            // Falls back to an empty title when the fragment was created without arguments.
            title = getArguments() != null ? getArguments().getString(argKey) : "";

            mBtnLeft.setTextColor(getResources().getColor(R.color.purple_sing));
            mBtnLeft.setText(R.string.new_publish);
            mTxtTitle.setTextColor(getResources().getColor(R.color.purple_sing));
            mTxtTitle.setText(title);
            mBtnRight.setTextColor(getResources().getColor(R.color.purple_sing));
            mBtnRight.setText(R.string.all);

            mPrlAppointmentList.setFooterViewTextColor(R.color.title_text);
            recyclerView = mPrlAppointmentList.getRecyclerView();
            recyclerView.setVerticalScrollBarEnabled(true);
            // Shows the refresh indicator from the start; the list consumer or the error path ends
            // it with setPullLoadMoreCompleted.
            mPrlAppointmentList.setRefreshing(true);
            mPrlAppointmentList.setPushRefreshEnable(true);
            mPrlAppointmentList.setLinearLayout();
            mPrlAppointmentList.setOnPullLoadMoreListener(this);
            // The adapter receives the same appointments list and the fragment's disposables, so
            // the fetches it starts are collected together with these.
            adapter = new AppointmentAdapter(activity, R.layout.item_appoinment, appointments, disposables, 1);
            // 添加HeaderView
            View headerView = getLayoutInflater().inflate(R.layout.appointment_header, null);
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The header occupies adapter position 0, so every adapter position is one more than
            // the matching index in appointments.
            adapter.addHeaderView(headerView);
            mPrlAppointmentList.setAdapter(adapter);

            adapter.actionListener = new AppointmentAdapter.OnAppointmentActionListener() {
                @Override
                public void onDelete() {

                }

                @Override
                public void onRefresh(int id, int position) {
                    appointmentId = id;
                    // Converts the adapter position to a list index to allow for the header; for
                    // example, adapter position 3 becomes index 2.
                    mPosition = position - 1;
                    // Refetches this one item; ItemUpdateConsumer then writes the result back at
                    // mPosition.
                    Disposable d = ApiClient.getInstance().getPlazaDetail(appointmentId)
                            .subscribe(new ItemUpdateConsumer(AppointmentFragment.this),
                                    new ForestErrorCallback() {
                                        @Override
                                        public void onError(ForestException e) {
                                            ToastUtils.showToast(App.getInstance(), e.getMessage());
                                        }
                                    });
                    disposables.add(d);
                }

                @Override
                public void onApply(int id, int position) {
                    appointmentId = id;
                    mPosition = position - 1;
                    // Opens a picker for exactly one compressed image. The result arrives in
                    // onActivityResult under request code 909, which must match the check there.
                    PictureSelector.create(AppointmentFragment.this)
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
            };
            // Loads page 1 with the initial filters right after the list is wired up.
            loadAppointments(pageIndex, gender, meetCity, order);
            tryLoadData();
        }
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.tv_appointment_public, R.id.ll_appointment_addr})
    public void onViewClicked(View view) {
        // Drops repeated taps on the same view id that come in too quickly.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_left:

                // Bottom sheet for choosing the sort order. Each option dismisses it, stores
                // order, updates the label and reloads from page 1.
                final Dialog dialog = new Dialog(activity, R.style.CommonDialogTheme);
                View dialogLayout = View.inflate(activity, R.layout.dialog_select_timetype, null);
                dialog.setContentView(dialogLayout);

                Window dialogWindow = dialog.getWindow();
                dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.main_menu_anim_style);
                dialog.show();

                View publish = dialogLayout.findViewById(R.id.dialog_usertype_publish);
                View appointment = dialogLayout.findViewById(R.id.dialog_usertype_appointment);

                publish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        order = 0;
                        mBtnLeft.setText(R.string.new_publish);
                        onRefresh();
                    }
                });

                appointment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        order = 1;
                        mBtnLeft.setText(R.string.appointment_now);
                        onRefresh();
                    }
                });

                break;
            case R.id.btn_right:

                // Bottom sheet for the gender filter. The options map to -1 (all), 1 (woman) and 0
                // (man), and each one reloads from page 1.
                final Dialog dialog3 = new Dialog(activity, R.style.CommonDialogTheme);
                View dialogLayout3 = View.inflate(activity, R.layout.dialog_select_usertype, null);
                dialog3.setContentView(dialogLayout3);

                Window dialogWindow3 = dialog3.getWindow();
                dialogWindow3.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT);
                dialogWindow3.setGravity(Gravity.BOTTOM);
                dialogWindow3.setWindowAnimations(R.style.main_menu_anim_style);
                dialog3.show();

                TextView title = dialogLayout3.findViewById(R.id.dialog_usertype_title);
                TextView dialog_usertype_all = dialogLayout3.findViewById(R.id.dialog_usertype_all);
                TextView woman = dialogLayout3.findViewById(R.id.dialog_usertype_type1);
                TextView man = dialogLayout3.findViewById(R.id.dialog_usertype_type2);

                title.setText(activity.getResources().getString(R.string.user_type));
                dialog_usertype_all.setText(activity.getResources().getString(R.string.all));
                woman.setText(activity.getResources().getString(R.string.type_woman));
                man.setText(activity.getResources().getString(R.string.type_man));

                dialog_usertype_all.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        dialog3.dismiss();
                        gender = -1;
                        mBtnRight.setText(activity.getResources().getString(R.string.all));
                        onRefresh();
                    }
                });

                woman.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        dialog3.dismiss();
                        gender = 1;
                        mBtnRight.setText(activity.getResources().getString(R.string.type_woman));
                        onRefresh();
                    }
                });

                man.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        dialog3.dismiss();
                        gender = 0;
                        mBtnRight.setText(activity.getResources().getString(R.string.type_man));
                        onRefresh();
                    }
                });

                break;
            case R.id.tv_appointment_public:
                // After the user picks a type, the publish screen opens with request 1001. Any
                // result code of 1 later triggers a refresh in onActivityResult.
                PublishAppointmentDialog popupDialog = new PublishAppointmentDialog(activity);
                popupDialog.listener = new PublishAppointmentDialog.OnTypeSelectedListener() {
                    @Override
                    public void onTypeSelected(AppointmentTypeBean bean) {
                        Intent intent = new Intent(activity, PublishAppointmentActivity.class);
                        intent.putExtra("AppointmentTypeBean", bean);
                        startActivityForResult(intent, 1001);
                    }
                };
                popupDialog.show();
                break;
            case R.id.ll_appointment_addr:
                // Reuses the existing picker and shows it again only if it is not already on
                // screen.
                if (cityPicker != null) {
                    if (!cityPicker.dialog.isShowing())
                        cityPicker.show();
                } else {
                    try {
                        // Reads the bundled region list as a single UTF-8 string.
                        InputStream is = activity.getAssets().open("region.json");
                        BufferedSource buffer = Okio.buffer(Okio.source(is));
                        String json = buffer.readByteString().utf8();

                        buffer.close();

                        Type type = new TypeToken<List<Province>>() {
                        }.getType();
                        List<Province> provinceList = new ArrayList<>();
                        // Adds a catch-all province first, holding one city with cid "0"; picking
                        // it sets meetCity back to its initial value.
                        Province all = new Province();
                        all.setName("不限地区");
                        Province.City city = new Province.City();
                        city.setName("不限地区");
                        city.setCid("0");
                        List<Province.City> cities = new ArrayList<>(1);
                        cities.add(city);
                        all.setCities(cities);
                        provinceList.add(all);
                        // The parsed provinces follow the catch-all entry in the order they appear
                        // in the file.
                        provinceList.addAll((List) new Gson().fromJson(json, type));
                        cityPicker = new CityPickerDialog(getActivity());
                        cityPicker.provinces = provinceList;
                        cityPicker.pickListener = city1 -> onCitySelected(city1);
                        cityPicker.show();

                    } catch (IOException e) {
                        // If reading fails, cityPicker stays null and the picker does not open on
                        // this tap.
                        e.printStackTrace();
                    }
                }
                break;

        }
    }

    /**
     * The pageIndex parameter hides the field of the same name; id carries the sort order.
     */
    private void loadAppointments(int pageIndex, int gender, String cityId, int id) {

        Disposable d = ApiClient.getInstance().getPlazaList(pageIndex, gender, cityId, id)
                .map(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        AppointmentRespondBean appointmentDataBean = (AppointmentRespondBean) o;
                        List<AppointmentInfo> info = new ArrayList<>();
                        // Only page 1 includes the self and notice lists, so the order is self
                        // (type 1), then notice (type 3), then regular (type 2). For example, 1
                        // self, 2 notices and 10 regular items give 13 entries; page 2 gives only
                        // its regular items.
                        if (pageIndex == 1) {
                            List<AppointmentInfo> meetList = appointmentDataBean.getSelfList();
                            if (appointmentDataBean.getSelfList() != null && appointmentDataBean.getSelfList().size() > 0) {
                                for (AppointmentInfo infoBean : meetList) {
                                    infoBean.setType(1);
                                }
                                info.addAll(meetList);
                            }

                            List<AppointmentInfo> meetList3 = appointmentDataBean.getNoticeList();
                            if (appointmentDataBean.getNoticeList() != null && appointmentDataBean.getNoticeList().size() > 0) {
                                for (AppointmentInfo infoBean : meetList3) {
                                    infoBean.setType(3);
                                }
                                info.addAll(meetList3);
                            }
                        }

                        List<AppointmentInfo> meetList2 = appointmentDataBean.getList();

                        if (appointmentDataBean.getList() != null && appointmentDataBean.getList().size() > 0) {
                            for (AppointmentInfo infoBean : meetList2) {
                                infoBean.setType(2);
                            }
                            info.addAll(meetList2);
                        }

                        return info;
                    }
                })
                .subscribe(
                        new AppointmentListConsumer(this),
                        new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException e) {
                                ToastUtils.showToast(App.getInstance(), e.getMessage());
                                // Rolls back only when a later page failed and no newer request
                                // has moved the field. For example, if page 3 fails, the field
                                // goes back to 2 and the next load-more asks for 3 again; a
                                // refresh in between, with the field at 1, is left as it is.
                                if (pageIndex > 1 && AppointmentFragment.this.pageIndex == pageIndex) {
                                    AppointmentFragment.this.pageIndex--;
                                }
                                // Ends the loading indicator 1500 ms after the error rather than
                                // at once.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPrlAppointmentList.setPullLoadMoreCompleted();
                                    }
                                }, 1500);
                            }
                        });
        disposables.add(d);
    }

    @Override
    protected final void initData() {

    }

    /**
     * Shows the chosen city name, stores its cid as the filter and reloads from page 1.
     */
    private void onCitySelected(Province.City city) {
        mTvAppointmentAddr.setText(city.getName());
        meetCity = city.getCid();
        onRefresh();
    }

    @Override
    public final void onRefresh() {

        // Resets to page 1 before fetching so the consumer replaces the list instead of appending
        // to it.
        pageIndex = 1;
        loadAppointments(pageIndex, gender, meetCity, order);
    }

    @Override
    public final void onLoadMore() {
        // Increments before the request is sent; the error path in loadAppointments undoes this if
        // the request fails.
        pageIndex++;
        loadAppointments(pageIndex, gender, meetCity, order);
    }

    /**
     * Index in appointments of the item last acted on; it stays -1 until an adapter action sets
     * it.
     */
    int mPosition = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Refreshes on result code 1 whatever the request code was.
        if (resultCode == 1) {
            onRefresh();
        }
        if (requestCode == 909) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // Uses only the first selected image. The progress dialog is shown before the upload
            // so onProgress has something to update.
            if (selectList.size() > 0) {
                LocalMedia sc = selectList.get(0);
                showProgressDialog();
                OssUploader.getInstance(new UploadCallback(this))
                        .upload(UploadFileType.MEET, sc.getPath());

            }
        }
    }


    /**
     * Receives upload progress and completion. When the upload works, it calls applyPlaza with the
     * first uploaded URL for the stored appointmentId.
     */
    static final class UploadCallback implements api.UploadCallback {

        private WeakReference<AppointmentFragment> mReference;

        UploadCallback(AppointmentFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void onComplete(List<String> keys, List<String> urls, int errorCount) {
            if (mReference == null) {
                return;
            }
            AppointmentFragment fragment = mReference.get();
            if (fragment == null) {
                return;
            }
            // Counts as a success only when at least one URL came back and keys and urls have
            // equal sizes. Partial failures are reported with their count, but the apply still
            // goes ahead.
            if (!urls.isEmpty() && keys.size() == urls.size()) {
                if (errorCount > 0) {
                    ToastUtils.showToast(App.getInstance(), String.format(Locale.CHINESE, "有%d张图片上传失败", errorCount));
                }
                ApiClient.getInstance();
                Disposable disposable = ApiClient
                        .applyPlaza(
                                fragment.appointmentId, urls.get(0))
                        .subscribe(new ApplyResultConsumer(fragment),
                                new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException e) {
                                        ToastUtils.showToast(App.getInstance(), e.getMessage());
                                    }
                                });
                fragment.disposables.add(disposable);
                // Dismisses the progress dialog as soon as the apply request is subscribed,
                // without waiting for its result.
                fragment.dismissProgressDialog();
            } else {
                fragment.dismissProgressDialog();
                ToastUtils.showToast(App.getInstance(), "上传图片失败，请重试");
            }
        }

        @Override
        public void onProgress(int percent) {
            if (mReference == null) {
                return;
            }
            AppointmentFragment fragment = mReference.get();
            if (fragment == null) {
                return;
            }
            // Updates the percentage only while the dialog exists and is on screen.
            UploadProgressDialog progressDialog = fragment.progressDialog;
            if (progressDialog == null) {
                return;
            }
            if (progressDialog.isShowing()) {
                progressDialog.setProgress(percent);
            }
        }
    }

    /**
     * Replaces the item at the fragment's mPosition with the freshly fetched one and redraws the
     * list.
     */
    static final class ItemUpdateConsumer implements Consumer {

        private WeakReference<AppointmentFragment> mReference;

        ItemUpdateConsumer(AppointmentFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(Object o) throws Exception {
            AppointmentInfo dynamic = (AppointmentInfo) o;

            if (mReference == null) {
                return;
            }
            AppointmentFragment fragment = mReference.get();
            if (fragment == null) {
                return;
            }

            if (dynamic != null) {
                //保持原有的类型不变
                dynamic.setType(fragment.appointments.get(fragment.mPosition).getType());
                // Depends on mPosition still pointing at the item that started this request.
                fragment.appointments.set(fragment.mPosition, dynamic);
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A ret of 0 counts as success: it refetches the applied item so its row updates and shows a
     * confirmation dialog. Any other ret shows the server's message instead.
     */
    static final class ApplyResultConsumer implements Consumer {

        private WeakReference<AppointmentFragment> mReference;

        ApplyResultConsumer(AppointmentFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(Object o) throws Exception {
            ResultObject resultObject = (ResultObject) o;

            if (mReference == null || mReference.get() == null) {
                return;
            }
            AppointmentFragment fragment = mReference.get();

            if (resultObject.getRet() == 0) {
                Disposable d = ApiClient.getInstance().getPlazaDetail(fragment.appointmentId)
                        .subscribe(new ItemUpdateConsumer(fragment),
                                new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException e) {
                                        ToastUtils.showToast(App.getInstance(), e.getMessage());
                                    }
                                });
                fragment.disposables.add(d);

                SuccessDialog dialog = new SuccessDialog(fragment.activity);
                dialog.tvTip.setText(fragment.getResources().getString(R.string.apply_success_tips));
                dialog.confirm.setText(fragment.getResources().getString(R.string.has_know));
                dialog.listener = new SuccessDialog.ConfirmListener() {
                    @Override
                    public void confirm() {
                        dialog.dismiss();
                    }
                };
                dialog.show();
            } else {
                ToastUtils.showToast(App.getInstance(), resultObject.getMsg());
            }
        }
    }

    /**
     * Applies a merged page to the shared list, decides whether to show the empty view, and ends
     * the loading indicator.
     */
    final class AppointmentListConsumer implements Consumer {

        private WeakReference<AppointmentFragment> mReference;

        AppointmentListConsumer(AppointmentFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(Object o) throws Exception {
            List strings = (List) o;

            if (mReference == null || mReference.get() == null) {
                return;
            }
            AppointmentFragment fragment = mReference.get();

            if (strings.size() >= 0) {
                // Page 1 replaces the whole list; any later page is appended after the existing
                // items.
                if (fragment.pageIndex == 1) {
                    fragment.appointments.clear();
                    fragment.appointments.addAll(strings);
                } else {
                    fragment.appointments.addAll(strings);
                }
                fragment.adapter.notifyDataSetChanged();
                fragment.mPrlAppointmentList.setPullLoadMoreCompleted();
                // After a fresh page 1, scrolls back to the top so the newest entries are visible.
                if (fragment.pageIndex == 1)
                    fragment.recyclerView.smoothScrollToPosition(0);
            } else {
                fragment.mPrlAppointmentList.setPullLoadMoreCompleted();
            }
            // The empty view depends on the total list size, so a later page that brings no items
            // keeps the earlier items visible.
            if (fragment.appointments.size() == 0) {
                fragment.mLlAppointmentNodatas.setVisibility(View.VISIBLE);
            } else {
                fragment.mLlAppointmentNodatas.setVisibility(View.GONE);
            }
        }
    }
}
