/*
 * Shows one filtered, paged list of city users and lets the viewer open a profile or toggle a
 * favourite. createContentView builds the list once and starts the first request. onRefresh and
 * onLoadMore change page and call loadCityList: its response goes to CityListConsumer, and its
 * failure shows a toast and moves page back. The heart icon calls the favourite or unfavourite
 * API, and FavoriteConsumer then updates the row and broadcasts the change. Both consumers hold
 * the fragment weakly and do nothing once it is gone.
 */
package com.quavolor.forest.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.activity.PersonalDetailsActivity;
import com.quavolor.forest.adapter.CityUserListAdapter;
import com.quavolor.forest.bean.CityForestListBean;
import com.quavolor.forest.bean.UserCollectBean;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.ClickDebouncer;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import api.ApiClient;

import app.db.DatabaseManager;
import app.state.UserStore;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the city list: type 1 nearby, 2 new register, 3 verified, 4 VIP. Results are paged
 * and filtered by CityFragment's selected city, search keyword and gender. Pull-to-refresh starts
 * again at page 1, and load-more asks for the next page.
 */
public class CityVpFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    /**
     * Bundle key under which newInstance stores the list type; createContentView reads it back and
     * falls back to 1 when there are no arguments.
     */
    private static String argTypeKey = "ARG_IMAGE_RESOURCE";
    private int type;
    private View view;
    private LinearLayout llNodatas;
    private PullLoadMoreRecyclerView prlList;
    private UserInfo mUserInfo;
    /**
     * The page last requested: onRefresh sets 1, and onLoadMore raises it before the request. A
     * failed request above page 1 lowers it again, so after page 3 fails the next load-more asks
     * for page 3 once more.
     */
    int page = 1;

    /**
     * Changed in place and never replaced: the adapter and CityFragment hold this list.
     */
    public List<CityForestListBean> cityForestList = new ArrayList<>();
    public CityUserListAdapter adapter;

    public static CityVpFragment newInstance(int type) {
        CityVpFragment fragment = new CityVpFragment();
        Bundle args = new Bundle();
        args.putInt(argTypeKey, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The view is cached, so setup and the first load happen once per fragment instance.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_menone, null);
            llNodatas = view.findViewById(R.id.ll_nodatas);
            prlList = view.findViewById(R.id.prl_list);
            type = getArguments() != null ? getArguments().getInt(argTypeKey) : 1;
            // The signed-in user's profile from the local database, keyed by the stored uid; its
            // gender drives the same-gender checks in openDetail and onItemChildClick.
            mUserInfo = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
            // Shows the refresh indicator for the first load; setPullLoadMoreCompleted in
            // CityListConsumer or in the error handler ends it.
            prlList.setRefreshing(true);
            prlList.setPushRefreshEnable(true);
            prlList.setLinearLayout();
            prlList.setOnPullLoadMoreListener(this);
            adapter = new CityUserListAdapter(getActivity(), cityForestList, false);
            prlList.setAdapter(adapter);
            // position indexes cityForestList directly, which holds because the adapter was built
            // on that same list.
            adapter.setOnItemClickListener((baseQuickAdapter, v, position) -> openDetail(cityForestList.get(position)));
            adapter.setOnItemChildClickListener(this::onItemChildClick);
            loadCityList();
        }
        return view;
    }

    /**
     * Profiles of the same gender are not opened; the toast depends on the current user's gender.
     */
    private void openDetail(CityForestListBean bean) {
        if (bean.getUserInfo().getGender() == mUserInfo.getGender()) {
            ToastUtils.showToastCentered(App.getInstance(), getResources().getString(mUserInfo.getGender() == 1
                    ? R.string.sorry_to_see_other_ms_info : R.string.sorry_to_see_other_men_info));
            return;
        }
        PersonalDetailsActivity.launch((BaseActivity) activity, (int) bean.getUserInfo().getUid());
    }

    /**
     * The heart toggles the favourite: status 1 removes it, anything else adds it (not for the
     * same gender).
     */
    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View v, int position) {
        // Only the heart icon acts, and a click the debouncer reports as too fast is dropped.
        if (ClickDebouncer.isFastClick(v.getId()) || v.getId() != R.id.iv_item_collect) {
            return;
        }
        CityForestListBean bean = cityForestList.get(position);
        int uid = (int) bean.getUserInfo().getUid();
        // Overriding onError replaces the base logging with a toast of the server or failure
        // message.
        ForestErrorCallback onError = new ForestErrorCallback() {
            @Override
            public void onError(ForestException e) {
                ToastUtils.showToast(App.getInstance(), e.getMessage());
            }
        };
        Disposable disposable;
        // Status 1 means already a favourite. FavoriteConsumer is given the status to set once the
        // request succeeds: 0 after removing, 1 after adding.
        if (bean.getHomeInfo().getFavoriteStatus() == 1) {
            disposable = ApiClient.getInstance().unfavoriteUser(uid)
                    .subscribe(new FavoriteConsumer(this, bean, 0), onError);
        } else {
            // Only adding is refused for the same gender; an existing favourite can still be
            // removed.
            if (bean.getUserInfo().getGender() == mUserInfo.getGender()) {
                ToastUtils.showToast(App.getInstance(), "不能收藏同性用户");
                return;
            }
            disposable = ApiClient.getInstance().favoriteUser(uid)
                    .subscribe(new FavoriteConsumer(this, bean, 1), onError);
        }
        disposables.add(disposable);
    }

    private void loadCityList() {
        // The CityFragment filters are read when the request is built, so a changed city, keyword
        // or gender applies from the next refresh or load-more.
        Disposable disposable = ApiClient.getInstance()
                .getHomeList(page, CityFragment.gender, CityFragment.selectedCityId, CityFragment.searchKeyword, type)
                .subscribe(new CityListConsumer(this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        ToastUtils.showToast(App.getInstance(), e.getMessage());
                        if (page > 1) {
                            page--;
                        }
                        // Ends the pull or load-more indicator 1500 ms after the toast rather than
                        // at once.
                        new Handler().postDelayed(() -> prlList.setPullLoadMoreCompleted(), 1500);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadCityList();
    }

    @Override
    public void onLoadMore() {
        // page rises before the request, so CityListConsumer sees a value above 1 and appends.
        ++page;
        loadCityList();
    }

    @Override
    protected void initData() {

    }

    /**
     * Page 1 replaces the list and later pages append; the empty view follows the list size.
     */
    static final class CityListConsumer implements Consumer<List<CityForestListBean>> {

        /**
         * Held weakly so a late response does not keep a closed fragment alive; accept returns
         * early once it is collected.
         */
        private WeakReference<CityVpFragment> mReference;

        CityListConsumer(CityVpFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(List<CityForestListBean> list) throws Exception {
            if (mReference == null || mReference.get() == null) return;
            CityVpFragment fragment = mReference.get();
            // page is read when the response arrives. On page 1 the list is cleared, so 20 rows
            // replace the old ones; on page 2, 20 rows are added after them for 40.
            if (fragment.page == 1) {
                fragment.cityForestList.clear();
            }
            fragment.cityForestList.addAll(list);
            fragment.adapter.notifyDataSetChanged();
            fragment.prlList.setPullLoadMoreCompleted();
            if (fragment.page == 1) {
                fragment.prlList.scrollToTop();
            }
            // The empty view depends on the whole list, so an empty later page leaves the earlier
            // rows showing.
            fragment.llNodatas.setVisibility(fragment.cityForestList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets the new status on the row and posts it, so every list showing this user follows.
     */
    static final class FavoriteConsumer implements Consumer<Object> {

        private WeakReference<CityVpFragment> mReference;
        /**
         * The row object from cityForestList itself, so changing it below changes what the adapter
         * draws.
         */
        private CityForestListBean bean;
        /**
         * The favourite status to set: 1 after adding, 0 after removing.
         */
        private int status;

        FavoriteConsumer(CityVpFragment fragment, CityForestListBean bean, int status) {
            mReference = new WeakReference<>(fragment);
            this.bean = bean;
            this.status = status;
        }

        @Override
        public void accept(Object result) throws Exception {
            if (mReference == null || mReference.get() == null) return;
            CityVpFragment fragment = mReference.get();
            ToastUtils.showToast(App.getInstance(), fragment.getResources().getString(status == 1
                    ? R.string.add_favorite_success : R.string.have_delete_favorite));
            bean.getHomeInfo().setFavoriteStatus(status);
            fragment.adapter.notifyDataSetChanged();
            // UserCollectBean carries only the uid and the new status; the receivers of
            // UserStore's collect observable get it and can update their own rows.
            UserCollectBean collectBean = new UserCollectBean();
            collectBean.setUid(bean.getUserInfo().getUid());
            collectBean.setFavoriteStatus(status);
            UserStore.InstanceHolder.getInstance().getCollectObservable().notifyReceivers(collectBean);
        }
    }
}
