/*
 * Shows a pull-to-refresh, page-by-page list of entries and the actions on each entry.
 * onCreateView inflates the layout once, reads the list type from the arguments, wires the list
 * and its adapter, and starts the first request. loadSingList asks for the page held in page.
 * SingResponseConsumer replaces the list on page 1 or appends to it on later pages, then updates
 * the adapter and the empty-state view. A child tap on an entry's report button opens a popup that
 * fetches report reasons; ReportSelectConsumer shows them in a bottom dialog, and
 * ReportSuccessConsumer shows a toast once a report is accepted. All three consumers hold the
 * fragment weakly and return early if it has been collected.
 */
package com.quavolor.forest.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.activity.PersonalDetailsActivity;
import com.quavolor.forest.adapter.ReportSelectAdapter;
import com.quavolor.forest.adapter.SingUserListAdapter;
import com.quavolor.forest.bean.ReportSelectBean;
import com.quavolor.forest.bean.SingListBean;
import com.quavolor.forest.bean.SingResponseBean;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.comment.CustomLinearLayoutManager;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.ClickDebouncer;
import com.quavolor.forest.widget.CallMicDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import api.ApiClient;

import app.db.DatabaseManager;

import app.util2.CoordinateConverter;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SingVpFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    /**
     * Argument key under which newInstance stores the number that onCreateView later reads into
     * type.
     */
    private static String argImageResourceKey = "ARG_IMAGE_RESOURCE";
    /**
     * Sent with every list request and given to the adapter; it is 1 when the fragment has no
     * arguments.
     */
    private int type;
    /**
     * Cached root view; onCreateView sets everything up only while this is null.
     */
    private View view;

    public boolean userVisible = false;// 使用setUserVisibleHint()标记页面是否可见

    public boolean viewCreated = false;// 使用onCreateView()标记

    public boolean dataLoaded = false;// 使用checkDataLoad()标记

    /**
     * Sets dataLoaded the first time the view exists and the page is visible. It is called from
     * both setUserVisibleHint and onCreateView, so whichever of the two events comes last sets the
     * flag.
     */
    private void checkDataLoad() {
        if (viewCreated && !dataLoaded && userVisible) {
            dataLoaded = true;
        }
    }

    /**
     * The card number goes into the fragment's arguments, which the framework restores if the
     * fragment is recreated, rather than into a field.
     */
    public static SingVpFragment newInstance(int cardNumber) {

        SingVpFragment singVpFragment = new SingVpFragment();
        WeakReference<SingVpFragment> weakReference = new WeakReference<>(singVpFragment);
        Bundle args = new Bundle();
        args.putInt(argImageResourceKey, cardNumber);
        weakReference.get().setArguments(args);
        return weakReference.get();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        checkDataLoad();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Later calls skip all of this and return the same root, so binding, listener setup and
        // the first load happen once per instance.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_menone, null);
            ButterKnife.bind(this, view);
            viewCreated = true;
            if (getArguments() != null) {
                type = getArguments().getInt(argImageResourceKey);
            } else {
                type = 1;
            }
            // The current user is read from the local database by the stored uid; both click
            // handlers compare entries against it.
            long uid = PrefsStore.getLong("uid");
            mUserInfo = DatabaseManager.getInstance().getUserInfo(uid);
            prlList.setFooterViewTextColor(R.color.title_text);
            recyclerView = prlList.getRecyclerView();
            recyclerView.setVerticalScrollBarEnabled(true);
            // The refresh indicator stays on until a response or an error calls
            // setPullLoadMoreCompleted.
            prlList.setRefreshing(true);
            prlList.setPushRefreshEnable(true);
            prlList.setLinearLayout();
            prlList.setOnPullLoadMoreListener(this);
            // SingResponseConsumer edits singList in place with clear and addAll and then notifies
            // this adapter.
            userListAdapter = new SingUserListAdapter(activity, singList, type);
            prlList.setAdapter(userListAdapter);
            /* 设置卡列表点击事件 */
            userListAdapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                // Taps are refused for the user's own entry and for an entry whose mic status is
                // 2; any other tap opens CallMicDialog with that entry's user and mic detail.
                if (singList.size() > 0) {
                    if (singList.get(position).getUserInfo().getUid() == mUserInfo.getUid()) {
                        ToastUtils.showToast(App.getInstance(), activity.getResources().getString(R.string.can_not_call_myselt));
                        return;
                    }
                    if (singList.get(position).getMicDetail().getMicStatus() == 2) {
                        ToastUtils.showToast(App.getInstance(), activity.getResources().getString(R.string.user_on_the_line));
                        return;
                    }
                    CallMicDialog callMicDialog = new CallMicDialog(activity, singList.get(position).getUserInfo(),
                            singList.get(position).getMicDetail());
                    callMicDialog.show();
                }
            });
            /* 设置卡列表中控件点击事件 */
            userListAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // isFastClick is keyed by view id, so rapid repeats on the same kind of child view
                // are dropped.
                if (!ClickDebouncer.isFastClick(view.getId())) {
                    if (singList.size() > 0) {
                        switch (view.getId()) {
                            // These five child views all lead to the entry's profile page.
                            case R.id.iv_item_gender:       // 性别图标
                            case R.id.iv_item_usericon:     // 头像
                            case R.id.tv_item_username:     // 昵称
                            case R.id.sv_item_star:         // 星图标
                            case R.id.tv_item_info:
                                // An entry with the same gender as the current user gets one of
                                // two centered toasts, chosen by the current user's gender value,
                                // and the profile does not open.
                                if (singList.get(position).getUserInfo().getGender() == mUserInfo.getGender()){
                                    if(mUserInfo.getGender() == 1){
                                        ToastUtils.showToastCentered( App.getInstance(),activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                                    }else {
                                        ToastUtils.showToastCentered( App.getInstance(),activity.getResources().getString(R.string.sorry_to_see_other_men_info));
                                    }
                                    return;
                                }
                                if (activity != null) {
                                    if (singList.get(position).getUserInfo() != null) {
                                        // BaseActivity hosts use its launch helper; any other host
                                        // gets a plain intent carrying the uid as the "uid" extra.
                                        if (activity instanceof BaseActivity) {
                                            PersonalDetailsActivity.launch((BaseActivity) activity, (int) singList.get(position).getUserInfo().getUid());
                                        } else {
                                            Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                                            intent.putExtra("uid", (int) singList.get(position).getUserInfo().getUid());
                                            activity.startActivity(intent);
                                        }
                                    }
                                }
                                break;
                            case R.id.iv_item_report:       // 选项按钮
                                // reportPopupShowing makes the button a toggle: a second tap while
                                // the popup is up dismisses it.
                                if (reportPopupShowing) {
                                    popupWindow.dismiss();
                                } else {
                                    reportPopupShowing = true;
                                    ImageView onclickView = view.findViewById(R.id.iv_item_report);
                                    // The entry is captured now so the report request later
                                    // targets this row, whatever happens to singList meanwhile.
                                    SingListBean singListBean = singList.get(position);
                                    View contentView = LinearLayout.inflate(activity, R.layout.ppw_item_text, null);
                                    popupWindow = new PopupWindow(contentView);
                                    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                                    popupWindow.setFocusable(true);
                                    popupWindow.setOutsideTouchable(false);
                                    TextView tv = contentView.findViewById(R.id.tv_ppw_text);
                                    tv.setText(R.string.anonymous_reporting);
                                    popupWindow.showAsDropDown(onclickView);
                                    onclickView.setImageResource(R.mipmap.btn_gengduo_perss);    // 设置按钮按下效果
                                    // The dismiss listener resets the flag and the icon, so both
                                    // stay correct however the popup closes.
                                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                        @Override
                                        public void onDismiss() {
                                            reportPopupShowing = false;
                                            onclickView.setImageResource(R.mipmap.btn_gengduo);  // 恢复按钮效果
                                        }
                                    });
                                    tv.setOnClickListener(new View.OnClickListener() {// 举报
                                        @Override
                                        public void onClick(View view) {
                                            // The popup is dismissed before the reason list is
                                            // fetched, so it never stays open behind the dialog
                                            // that follows.
                                            popupWindow.dismiss();
                                            Disposable disposable = ApiClient.getInstance().getReportList()
                                                    .subscribe(new ReportSelectConsumer(SingVpFragment.this, singListBean),
                                                            new ForestErrorCallback() {
                                                                @Override
                                                                public void onError(ForestException e) {
                                                                    ToastUtils.showToast(App.getInstance(),e.getMessage());
                                                                }
                                                            });
                                            disposables.add(disposable);
                                        }
                                    });
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
            // The first request uses page 1; checkDataLoad runs after viewCreated is set, in case
            // visibility was already reported.
            loadSingList();
            checkDataLoad();
        }
        return view;
    }

    private RecyclerView recyclerView;
    @BindView(R.id.ll_nodatas)
    LinearLayout llNodatas;
    @BindView(R.id.prl_list)
    PullLoadMoreRecyclerView prlList;
    @BindView(R.id.ll_list)
    LinearLayout llList;

    /**
     * Page number of the current or latest request, starting at 1.
     */
    int page = 1;
    List<SingListBean> singList = new ArrayList<>();
    UserInfo mUserInfo;
    /**
     * micStatus and mid hold the values from the latest list response and are passed on to
     * micConfirmListener.
     */
    private int micStatus;
    private int mid;
    /**
     * When set, this listener receives micStatus and mid after every successful list response.
     */
    public interface MicConfirmListener {
        void confirm(int micStatus, int mid);
    }
    MicConfirmListener micConfirmListener;

    SingUserListAdapter userListAdapter;

    //加载卡列表
    private void loadSingList() {
        //获取经纬度
        if(CoordinateConverter.isLocationEnabled( activity) && CoordinateConverter.hasPermission( activity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            AMapLocationClient mLocationClient = new AMapLocationClient(activity);
            AMapLocation aMapLocation = mLocationClient.getLastKnownLocation();
            if(aMapLocation!=null){
                CoordinateConverter.adjustLongitude(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                CoordinateConverter.adjustLatitude(aMapLocation.getLatitude(), aMapLocation.getLongitude());
            }
        }
        // Asks for the current page, filtered by SingFragment's static gender and this fragment's
        // type.
        Disposable disposable = ApiClient.getInstance().getMicList(page, SingFragment.gender, type)
                .subscribe(new SingResponseConsumer(SingVpFragment.this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        ToastUtils.showToast(App.getInstance(),e.getMessage());
                        // The floor of 1 means a failed refresh of page 1 leaves page at 1 instead
                        // of 0.
                        if (page > 1) {
                            page--;
                        }
                        // On error the toast is shown immediately, and
                        // prlList.setPullLoadMoreCompleted() runs 1500 ms later through a new Handler.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                prlList.setPullLoadMoreCompleted();
                            }
                        }, 1500);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Static, holding the fragment only weakly, so a pending request does not keep a destroyed
     * fragment alive and its late result is dropped.
     */
    static final class SingResponseConsumer implements Consumer<Object> {

        private WeakReference<SingVpFragment> mReference;

        SingResponseConsumer(SingVpFragment singVpFragment) {
            this.mReference = new WeakReference<>(singVpFragment);
        }

        @Override
        public void accept(Object response) throws Exception {

            SingResponseBean singResponse = (SingResponseBean)response;
            if (null == mReference || null == mReference.get()) return;

            SingVpFragment singVpFragment = mReference.get();
            // The mic state is stored before the list is handled, so the listener hears about it
            // even when the page holds no entries.
            singVpFragment.micStatus = ((SingResponseBean) response).getMicStatus();
            singVpFragment.mid = ((SingResponseBean) response).getMid();
            if (singVpFragment.micConfirmListener != null){
                singVpFragment.micConfirmListener.confirm(singVpFragment.micStatus, singVpFragment.mid);
            }
            List<SingListBean> singListBean = singResponse.getList();
            if (singListBean.size() >= 0) {
                // Page 1 replaces the list and later pages append to it: page 1 with 10 entries
                // and then page 2 with 10 entries leaves 20.
                if (singVpFragment.page == 1) {
                    singVpFragment.singList.clear();
                    singVpFragment.singList.addAll(singListBean);
                } else {
                    singVpFragment.singList.addAll(singListBean);
                }
                singVpFragment.userListAdapter.notifyDataSetChanged();
                // Ends whichever indicator is showing, pull-to-refresh or load-more.
                singVpFragment.prlList.setPullLoadMoreCompleted();
                // prlList.scrollToTop() is called only after a first-page response.
                if (singVpFragment.page == 1) {
                    // Only a fresh first page jumps back to the top; appended pages keep the
                    // scroll position.
                    singVpFragment.prlList.scrollToTop();
                }
            } else {
                singVpFragment.prlList.setPullLoadMoreCompleted();
            }
            // The empty view depends on the total list, not on the latest page: an empty page 2
            // after 10 entries keeps it hidden.
            if (singVpFragment.singList.size() == 0) {
                singVpFragment.llNodatas.setVisibility(View.VISIBLE);
            } else {
                singVpFragment.llNodatas.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again at page 1, so the consumer clears the old entries.
        page = 1;
        loadSingList();
    }

    @Override
    public void onLoadMore() {
        // page is incremented before the request and stepped back in the error path, so the next
        // load-more asks for the same page again.
        ++page;
        loadSingList();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {

    }

    boolean reportPopupShowing = false;
    PopupWindow popupWindow;

    /**
     * Builds the selection list as a title row, the server's reasons, and then a cancel row, and
     * shows it in a dialog anchored to the bottom of the screen.
     */
    static final class ReportSelectConsumer implements Consumer<Object> {

        private WeakReference<SingVpFragment> mReference;
        private SingListBean singBean;

        ReportSelectConsumer(SingVpFragment singVpFragment, SingListBean singListBean) {
            singBean = singListBean;
            mReference = new WeakReference<>(singVpFragment);
        }

        @Override
        public void accept(Object response) throws Exception {

            // The fragment check only comes after the cast, and the method returns early if the
            // fragment is gone.
            ReportSelectBean bean = (ReportSelectBean) response;

            if (null == mReference || null == mReference.get()) return;

            SingVpFragment singVpFragment = mReference.get();
            // When there are no reasons, no dialog is shown.
            if (bean.getList().size() > 0){
                List<String> list = new ArrayList<>();
                list.add(singVpFragment.getResources().getString(R.string.dialog_personal_detail_more_report));
                list.addAll(bean.getList());
                list.add(singVpFragment.getResources().getString(R.string.cancle));
                View view = View.inflate(singVpFragment.activity, R.layout.dialog_select_list, null);
                Dialog dialog = new Dialog(singVpFragment.activity, R.style.CommonDialogTheme);
                dialog.setContentView(view);
                Window dialogWindow = dialog.getWindow();
                // Full width and content height at the bottom of the screen give the dialog a
                // bottom-sheet layout.
                dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setWindowAnimations(R.style.main_menu_anim_style);
                RecyclerView listView = view.findViewById(R.id.rv_dialog_list);
                ReportSelectAdapter adapter = new ReportSelectAdapter(singVpFragment.activity, list);
                CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(singVpFragment.activity);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                layoutManager.scrollEnabled = true;
                listView.setLayoutManager(layoutManager);
                listView.setAdapter(adapter);
                adapter.listener = new ReportSelectAdapter.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int position) {
                        // Positions 0 and list.size() - 1 are the title and cancel rows; the title
                        // ignores taps and cancel closes the dialog.
                        if (position == 0){ // 标题
                            return;
                        }
                        if (position == list.size() - 1){// 取消按钮
                            dialog.dismiss();
                            return;
                        }

                        // Decrementing position turns a row into a reason index: with 3 reasons
                        // the list has 5 rows, and row 2 sends index 1.
                        Disposable disposable = ApiClient.getInstance().reportMic(singBean.getMicDetail().getMid(), (int) singBean.getUserInfo().getUid(), --position)
                                .subscribe(new ReportSuccessConsumer(singVpFragment), new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException e) {
                                        ToastUtils.showToast(App.getInstance(),e.getMessage());
                                    }
                                });
                        singVpFragment.disposables.add(disposable);
                        // The dialog closes as soon as the request is sent; the result arrives
                        // later as a toast.
                        dialog.dismiss();
                    }
                };
                dialog.show();
            }
        }
    }

    /**
     * Shows the success toast only if the fragment is still reachable when the report response
     * arrives.
     */
    static final class ReportSuccessConsumer implements Consumer<Object> {

        private WeakReference<SingVpFragment> mReference;

        ReportSuccessConsumer(SingVpFragment singVpFragment) {
            this.mReference = new WeakReference<>(singVpFragment);
        }

        @Override
        public void accept(Object response) throws Exception {

            if (null == mReference || null == mReference.get()) return;

            SingVpFragment sing = mReference.get();
            ToastUtils.showToast( App.getInstance(), sing.getResources().getString(R.string.report_success_tips));
        }
    }
}
