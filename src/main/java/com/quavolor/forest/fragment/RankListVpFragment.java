/*
 * Shows one leaderboard as a pull-to-refresh list on a ViewPager page, and loads it only once the
 * page has both a view and user visibility. The type from newInstance selects the leaderboard for
 * both the request and the adapter. setUserVisibleHint and onCreateView both call tryLoadData,
 * which sends the first request; onRefresh and onLoadMore send later ones. RankListConsumer
 * receives each result and uses pageIndex to decide whether to replace or extend rankList, then
 * updates the adapter and the empty view.
 */
package com.quavolor.forest.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.activity.PersonalDetailsActivity;
import com.quavolor.forest.adapter.VpRanklistAdapter;
import com.quavolor.forest.bean.RankListBean;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import api.ApiClient;
import app.db.DatabaseManager;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RankListVpFragment extends BaseFragment implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    /**
     * Bundle key for the leaderboard type; newInstance writes it and onCreateView reads it back,
     * using 0 when there are no arguments.
     */
    private static String argKey = "ARG_IMAGE_RESOURCE";
    @BindView(R.id.ll_nodatas)
    LinearLayout llNodatas;
    @BindView(R.id.prl_list)
    PullLoadMoreRecyclerView prlList;
    @BindView(R.id.ll_list)
    LinearLayout llList;
    private int type;
    private View view;
    /**
     * The three flags gate tryLoadData: the view must exist, the page must be visible, and no load
     * may have started.
     */
    public boolean userVisible = false;
    public boolean viewCreated = false;
    public boolean dataLoaded = false;

    UserInfo mUserInfo;
    private RecyclerView recyclerView;

    VpRanklistAdapter adapter;

    /**
     * Read by RankListConsumer: 1 means replace the list and scroll to top, and anything higher
     * means append. onRefresh resets it and onLoadMore adds one, e.g. 1 → 2 → 3 over two load-more
     * pulls.
     */
    int pageIndex = 1;
    /**
     * This list belongs to the fragment and is handed to the adapter, so edits here followed by
     * notifyDataSetChanged update the screen; the click handler indexes it by adapter position.
     */
    List<RankListBean> rankList = new ArrayList<>();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // The hint can arrive before onCreateView, while viewCreated is still false; in that case
        // onCreateView's own tryLoadData call starts the load.
        tryLoadData();
    }

    public static RankListVpFragment newInstance(int type) {
        RankListVpFragment fragment = new RankListVpFragment();
        Bundle args = new Bundle();
        args.putInt(argKey, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field, so later calls return the same view and skip the binding,
        // the adapter setup and the first-load attempt.
        if (view == null) {
            view = View.inflate(getActivity(), R.layout.fragment_menone, null);
            ButterKnife.bind(this, view);

            viewCreated = true;

            type = getArguments() != null ? getArguments().getInt(argKey) : 0;
            long uid = PrefsStore.getLong("uid");
            mUserInfo = DatabaseManager.getInstance().getUserInfo(uid);
            recyclerView = prlList.getRecyclerView();
            recyclerView.setVerticalScrollBarEnabled(true);
            // Shows the spinner before the first request. The consumer clears it, or the delayed
            // runnable clears it after an error.
            prlList.setRefreshing(true);
            prlList.setPushRefreshEnable(false);
            prlList.setLinearLayout();
            prlList.setOnPullLoadMoreListener(this);

            adapter = new VpRanklistAdapter(activity, rankList, disposables, type);
            prlList.setAdapter(adapter);

            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // If the tapped user has the same gender as the current user, only a toast
                    // appears; its text is chosen by the current user's gender (1 selects the ms
                    // text). Otherwise the tap opens that user's details, narrowing the uid to int
                    // on both launch paths.
                    if(rankList.get(position).getUserInfo() != null && rankList.get(position).getUserInfo().getGender() == mUserInfo.getGender()){
                        if (mUserInfo.getGender() == 1){
                            ToastUtils.showToastCentered(activity,activity.getResources().getString(R.string.sorry_to_see_other_ms_info));
                        }else {
                            ToastUtils.showToastCentered(activity,activity.getResources().getString(R.string.sorry_to_see_other_men_info));
                        }
                    }else {
                        if (activity != null && rankList.get(position).getUserInfo() != null) {
                            if (activity instanceof BaseActivity) {
                                PersonalDetailsActivity.launch((BaseActivity) activity, (int) rankList.get(position).getUserInfo().getUid());
                            } else {
                                Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                                intent.putExtra("uid", (int) rankList.get(position).getUserInfo().getUid());
                                activity.startActivity(intent);
                            }
                        }
                    }
                }
            });

            tryLoadData();
        }
        return view;
    }


    private void loadRankList() {
        // Each call subscribes to a fresh request for this type and adds it to disposables, so
        // onDestroy can cancel it.
        Disposable disposable = ApiClient.getInstance().getLeaderboard(type)
                .subscribe(new RankListConsumer(this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        ToastUtils.showToast(activity, e.getMessage());
                        // On failure setPullLoadMoreCompleted runs 1500 ms later. The Handler is
                        // bound to the looper of the thread running onError.
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        prlList.setPullLoadMoreCompleted();
                                    }
                                },
                                1500);
                    }
                });
        disposables.add(disposable);
    }


    private void tryLoadData() {
        if (viewCreated && !dataLoaded && userVisible) {
            // Set before the request, so later visibility changes do not refetch. A failed first
            // load is not retried this way; only onRefresh or onLoadMore send again.
            dataLoaded = true;
            loadRankList();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }


    @Override
    public void onRefresh() {
        // Resetting to 1 makes the consumer clear rankList before adding the results and scroll
        // back to the top.
        pageIndex = 1;
        loadRankList();
    }

    @Override
    public void onLoadMore() {
        pageIndex = pageIndex + 1;
        loadRankList();
    }

    /**
     * Holds the fragment only weakly, so a pending request does not keep it reachable; if the
     * fragment is gone when data arrives, the result is dropped.
     */
    static final class RankListConsumer implements Consumer<List<RankListBean>> {
        private WeakReference<RankListVpFragment> mReference;

        RankListConsumer(RankListVpFragment fragment) {
            mReference = new WeakReference<>(fragment);
        }

        @Override
        public void accept(List<RankListBean> rankListBeans) throws Exception {
            if (mReference != null && mReference.get() != null) {
                RankListVpFragment fragment = mReference.get();
                if (rankListBeans.size() >= 0) {
                    if (fragment.pageIndex == 1) {
                        fragment.rankList.clear();
                        fragment.rankList.addAll(rankListBeans);
                    } else {
                        fragment.rankList.addAll(rankListBeans);
                    }
                    fragment.adapter.notifyDataSetChanged();
                    fragment.prlList.setPullLoadMoreCompleted();
                    if (fragment.pageIndex == 1) {
                        fragment.prlList.scrollToTop();
                    }
                } else {
                    fragment.prlList.setPullLoadMoreCompleted();
                }
                // Runs for every delivered result, so a refresh with no entries shows llNodatas
                // and any later non-empty result hides it again.
                if (fragment.rankList.size() == 0) {
                    fragment.llNodatas.setVisibility(View.VISIBLE);
                } else {
                    fragment.llNodatas.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the shared container cancels all pending requests, so no consumer or error
        // callback runs on a destroyed fragment.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables.clear();
        }
    }

}
