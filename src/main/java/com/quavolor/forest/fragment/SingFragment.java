/*
 * Hosts the singing screen: a title bar, a gender-filter button, a microphone button and a
 * ViewPager with four SingVpFragment tabs. Any change that affects the lists rebuilds every tab
 * through refreshFragments: a filter choice, a successful mic shutdown, a mic-settings result of
 * 1, or a mode-1 event from UserStore. Each child fragment reports its mic status and filter type
 * back through micConfirmListener. The mic button uses that status to choose between opening
 * MicSettingActivity after a permission check and confirming a shutdown.
 */
package com.quavolor.forest.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.permissions.RxPermissions;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.MicSettingActivity;
import com.quavolor.forest.activity.RankListActivity;
import com.quavolor.forest.adapter.SingVpUserlistAdapter;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.ClickDebouncer;
import com.quavolor.forest.widget.NoLocationDialog;
import com.quavolor.forest.widget.NoTitleDialogTwo;

import api.ApiClient;
import app.db.DatabaseManager;
import app.state.Receiver;
import app.state.UserStore;
import app.util2.CoordinateConverter;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SingFragment extends BaseFragment {

    private static String argKey = "ARG_IMAGE_RESOURCE";
    @BindView(R.id.btn_left)
    TextView mBtnLeft;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.btn_right)
    TextView mBtnRight;
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.tl_city_tabLayout)
    TabLayout tlCityTabLayout;
    @BindView(R.id.vp_city_content)
    ViewPager vpCityContent;
    @BindView(R.id.iv_sing_mai)
    ImageView ivSingMai;

    private SingVpUserlistAdapter pagerAdapter;
    private List<SingVpFragment> fragments;
    private List<String> tabTitles;
    private UserInfo mUserInfo;
    private View view;
    private String title;

    public boolean userVisible = false;
    public boolean viewCreated = false;
    public boolean dataLoaded = false;
    /**
     * Filter value kept on the class, not on the instance, so all SingFragment instances share it:
     * 0 pairs with the only_men label, 1 with only_ms, and -1 with no_gender.
     */
    public static int gender;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        tryLoadData();
    }

    private void tryLoadData() {
        if (viewCreated && !dataLoaded && userVisible) {
            dataLoaded = true;
        }
    }

    public static SingFragment newInstance(String params) {
        SingFragment fragment = new SingFragment();
        Bundle args = new Bundle();
        args.putString(argKey, params);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {

        // The inflated view is cached, so the title bar, the filter default and the tab setup run
        // only on the first call.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_sing, null);
            ButterKnife.bind(this, view);

            viewCreated = true;

            title = getArguments() != null ? getArguments().getString(argKey) : "";
            mBtnLeft.setTextColor(activity.getResources().getColor(R.color.purple_sing));
            mTxtTitle.setTextColor(activity.getResources().getColor(R.color.purple_sing));
            mBtnRight.setTextColor(activity.getResources().getColor(R.color.purple_sing));

            mBtnLeft.setText(activity.getResources().getString(R.string.rank_list));
            mTxtTitle.setText(title);
            mIvImage.setImageResource(R.mipmap.rank);
            mIvImage.setVisibility(View.VISIBLE);

            long uid = PrefsStore.getLong("uid");
            mUserInfo = DatabaseManager.getInstance().getUserInfo(uid);
            // The default filter is the opposite of the stored user's gender, e.g. a user with
            // gender 0 gets filter 1 and the only_ms label.
            gender = mUserInfo.getGender() == 0 ? 1 : 0;
            mBtnRight.setText(activity.getResources().getString(gender == 0 ? R.string.only_men : R.string.only_ms));

            // refreshFragments later clears and refills this fragments list and then notifies
            // pagerAdapter, so the adapter is built over these list objects.
            fragments = new ArrayList<>();
            tabTitles = new ArrayList<>();
            pagerAdapter = new SingVpUserlistAdapter(getChildFragmentManager(), tabTitles, fragments);
            vpCityContent.setAdapter(pagerAdapter);
            tlCityTabLayout.setupWithViewPager(vpCityContent);

            // 添加要显示的Tab的对应标题
            tabTitles.add(getString(R.string.all));
            tabTitles.add(getString(R.string.active));
            tabTitles.add(getString(R.string.pupularity));
            tabTitles.add(getString(R.string.nearby));

            tlCityTabLayout.addTab(tlCityTabLayout.newTab());
            tlCityTabLayout.addTab(tlCityTabLayout.newTab());
            tlCityTabLayout.addTab(tlCityTabLayout.newTab());
            tlCityTabLayout.addTab(tlCityTabLayout.newTab());

            refreshFragments();
            tryLoadData();
        }
        return view;
    }

    @OnClick({R.id.iv_image, R.id.btn_right, R.id.btn_left,R.id.iv_sing_mai})
    public void onViewClicked(View view) {
        // Repeated taps on the same view id within the debounce window are ignored, so a double
        // tap opens one dialog or activity.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_sing_mai:
                // micStatus comes from the latest child report through updateMicState; 1 leads to
                // MicSettingActivity and any other value to the shutdown dialog.
                if (micStatus == 1) {
                    // On Android M and newer, the storage and record-audio permissions are
                    // requested first, and MicPermissionConsumer opens the settings screen. Below
                    // M the code starts the settings screen directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Disposable disposable = new RxPermissions(activity)
                                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.RECORD_AUDIO)
                                .subscribe(new MicPermissionConsumer(this), new ForestErrorCallback());
                        disposables.add(disposable);
                        return;
                    }
                    startActivityForResult(new Intent(activity, MicSettingActivity.class),1);
                } else {
                    // The shutdown dialog is created once and reused. Its listener reads
                    // filterType when confirm runs, so the shutdown uses the latest value a child
                    // reported.
                    if (micCloseDialog == null) {
                        micCloseDialog = new NoTitleDialogTwo(activity);
                        String msg = activity.getResources().getString(R.string.close_mic_tips);
                        micCloseDialog.mTvTip.setText(msg);
                        micCloseDialog.listener = new NoTitleDialogTwo.ConfirmOnlyListener() {
                            @Override
                            public void confirm() {
                                Disposable disposable2 = ApiClient.getInstance().shutdownMic(filterType)
                                        .subscribe(new SingRefreshConsumer(SingFragment.this), new ForestErrorCallback() {
                                            @Override
                                            public void onError(ForestException e) {
                                                ToastUtils.showToast(App.getInstance(), e.getMessage());
                                            }
                                        });
                                disposables.add(disposable2);
                            }
                        };
                    }
                    if (micCloseDialog.isShowing()) { return; }
                    micCloseDialog.show();
                }
                break;
            case R.id.iv_image:
            case R.id.btn_left:
                // 排行榜页面
                Intent intent = new Intent(activity, RankListActivity.class);
                activity.startActivity(intent);
                break;
            case R.id.btn_right:
                // 弹出dialog
                View dialogView = View.inflate(activity, R.layout.dialog_select_usertype, null);
                final Dialog dialog = new Dialog(activity, R.style.CommonDialogTheme);
                dialog.setContentView(dialogView);
                final Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.main_menu_anim_style);
                    dialog.show();

                    final TextView dialog_usertype_title = dialogView.findViewById(R.id.dialog_usertype_title);
                    final TextView dialog_usertype_all = dialogView.findViewById(R.id.dialog_usertype_all);
                    final TextView dialog_usertype_type1 = dialogView.findViewById(R.id.dialog_usertype_type1);
                    final TextView dialog_usertype_type2 = dialogView.findViewById(R.id.dialog_usertype_type2);

                    dialog_usertype_title.setText(activity.getResources().getString(R.string.filtration_type));

                    dialog_usertype_all.setText(activity.getResources().getString(R.string.no_gender));
                    dialog_usertype_type1.setText(activity.getResources().getString(R.string.only_ms));
                    dialog_usertype_type2.setText(activity.getResources().getString(R.string.only_men));

                    dialog_usertype_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Choosing no gender always rebuilds the tabs, even when the filter is
                            // already -1. The two gender choices below return early if that value
                            // is already selected.
                            gender = -1;
                            mBtnRight.setText(activity.getResources().getString(R.string.no_gender));
                            refreshFragments();
                        }
                    });
                    dialog_usertype_type1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if (gender == 1) {
                                return;
                            }
                            gender = 1;
                            mBtnRight.setText(activity.getResources().getString(R.string.only_ms));
                            refreshFragments();
                        }
                    });
                    dialog_usertype_type2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            if (gender == 0) {
                                return;
                            }
                            gender = 0;
                            mBtnRight.setText(activity.getResources().getString(R.string.only_men));
                            refreshFragments();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Receives the combined permission result. true opens MicSettingActivity with request code 1.
     * false shows a dialog that can open this app's system details page with request code 200,
     * which onActivityResult then handles.
     */
    static final class MicPermissionConsumer implements Consumer<Boolean> {
        private WeakReference<SingFragment> mReference;

        MicPermissionConsumer(SingFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(Boolean aBoolean) throws Exception {
            if (mReference != null && mReference.get() != null) {
                if (aBoolean) {
                    Intent intent = new Intent(mReference.get().activity, MicSettingActivity.class);
                    mReference.get().startActivityForResult(intent,1);
                } else {
                    final SingFragment fragment = mReference.get();
                    // The dialog is built once and kept in locationDialog, so later denials show
                    // the same instance, and a dialog already showing is not shown twice.
                    if (fragment.locationDialog == null) {
                        fragment.locationDialog = new NoLocationDialog(fragment.activity);
                        fragment.locationDialog.setTitleText(fragment.getResources().getString(R.string.permiss_tips));
                        fragment.locationDialog.setConfirmText(fragment.getResources().getString(R.string.to_get_permiss));
                        fragment.locationDialog.setCancelText(fragment.getResources().getString(R.string.dialog_btn_cancel));
                        fragment.locationDialog.listener = new NoLocationDialog.ConfirmCancelListener() {
                            @Override
                            public void confirm() {
                                fragment.locationDialog.dismiss();
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", fragment.activity.getPackageName(), null));
                                fragment.startActivityForResult(intent, 200);
                            }

                            @Override
                            public void cancel() {
                                fragment.locationDialog.dismiss();
                                ToastUtils.showToast(App.getInstance(), fragment.getResources().getString(R.string.permiss_faile));
                            }
                        };
                    }
                    if (fragment.locationDialog.isShowing()) {
                        return;
                    }
                    fragment.locationDialog.show();
                }
            }
        }
    }

    NoLocationDialog locationDialog;

    /**
     * Replaces all four tab fragments with new instances. Their list order matches tabTitles, so
     * the all, active, popularity and nearby tabs get types 1, 3, 4 and 2.
     */
    void refreshFragments() {
        fragments.clear();
        SingVpFragment fragmentNew = SingVpFragment.newInstance(1);
        SingVpFragment fragmentRecent = SingVpFragment.newInstance(3);
        SingVpFragment fragmentHot = SingVpFragment.newInstance(4);
        SingVpFragment fragmentNear = SingVpFragment.newInstance(2);

        fragments.add(fragmentNew);
        fragments.add(fragmentRecent);
        fragments.add(fragmentHot);
        fragments.add(fragmentNear);

        pagerAdapter.notifyDataSetChanged();

        // Each new child gets a callback, so whichever tab reports last sets the mic icon and the
        // filterType used by the shutdown request.
        fragmentNew.micConfirmListener = (micStatus, filterType) -> updateMicState(micStatus, filterType);
        fragmentNear.micConfirmListener = (micStatus, filterType) -> updateMicState(micStatus, filterType);
        fragmentRecent.micConfirmListener = (micStatus, filterType) -> updateMicState(micStatus, filterType);
        fragmentHot.micConfirmListener = (micStatus, filterType) -> updateMicState(micStatus, filterType);
    }

    private NoTitleDialogTwo micCloseDialog;

    private void updateMicState(int micStatus, int filterType) {
        this.micStatus = micStatus;
        this.filterType = filterType;
        // Status 1 shows the open-mic image and any other value the close-mic image, matching the
        // branch the mic button takes on its next tap.
        ivSingMai.setImageResource(this.micStatus == 1 ? R.mipmap.btn_woyaokaimai : R.mipmap.btn_woyaoguanmai);
    }

    private int micStatus, filterType;

    /**
     * The receiver is kept in a field so that onDestroy can pass the same instance to
     * removeReceiver.
     */
    private Receiver<Integer> integerListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so mode events reach this fragment only
        // during its lifetime.
        integerListener = integer -> onModeEvent(integer);
        UserStore.InstanceHolder.getInstance().getCounter3Observable().addReceiver(integerListener);
    }

    private void onModeEvent(Integer mode) {
        if (mode != 1) {
            return;
        }
        // 在页面可见onResume时, 刷新列表
        // 在页面不可见时, 在onResume中更新
        if (!isResumed()) {
            // Several events while paused set this one flag, so onResume rebuilds the tabs once.
            resumePending = true;
            return;
        }
        refreshFragments();
    }

    private boolean resumePending = false;

    @Override
    public void onResume() {
        super.onResume();
        if (resumePending) {
            refreshFragments();
            resumePending = false;
        }
    }

    @Override
    public void onDestroy() {
        UserStore.InstanceHolder.getInstance().getCounter3Observable().removeReceiver(integerListener);
        super.onDestroy();
    }

    /**
     * Holds the fragment weakly and rebuilds the tabs after a successful mic shutdown; if the
     * fragment has been collected, nothing happens.
     */
    static final class SingRefreshConsumer implements Consumer<Object> {
        private WeakReference<SingFragment> mReference;

        SingRefreshConsumer(SingFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(Object o) throws Exception {
            if (mReference != null && mReference.get() != null) {
                mReference.get().refreshFragments();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any activity started from here that finishes with result
        // 1 triggers a rebuild.
        if (resultCode == 1){
            refreshFragments();
        }
        // Return from the app details page: if RECORD_AUDIO is now granted, the mic settings
        // screen opens with request code 1.
        if (requestCode == 200 && CoordinateConverter.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            startActivityForResult(new Intent(activity, MicSettingActivity.class),1);
        }
    }
}
