/*
 * Searches users by name and pages the results into a pull-to-refresh list. The keyboard search
 * action or a pull-down refresh stores the trimmed query in keyword, resets pageNo to 1 and calls
 * searchUsers. A pull-up increments pageNo and requests the next page with the same keyword.
 * SearchResultConsumer replaces cityUsers on page 1 and appends to it otherwise, and the adapter
 * redraws from that list. Tapping an item opens the user's details unless both genders match; the
 * collect icon removes a favourite, or adds one for a user of a different gender, and the
 * favourite consumers update the row and publish the change through UserStore.
 */
package com.quavolor.forest.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.CityUserListAdapter;
import com.quavolor.forest.bean.CityForestListBean;
import com.quavolor.forest.bean.UserCollectBean;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.ClearEditText;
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

public class SearchActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.iv_search_left)
    ImageView ivSearchLeft;
    @BindView(R.id.cet_search_content)
    ClearEditText cetSearchContent;
    @BindView(R.id.prl_list)
    PullLoadMoreRecyclerView prlList;
    @BindView(R.id.ll_nodatas)
    LinearLayout llNodatas;
    @BindView(R.id.ll_list)
    LinearLayout llList;

    private RecyclerView recyclerView;

    /**
     * Current 1-based page. SearchResultConsumer reads it when results arrive to choose between
     * replacing and appending.
     */
    int pageNo = 1;
    /**
     * Backing list handed to the adapter. It is cleared and refilled in place rather than
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    List<CityForestListBean> cityUsers = new ArrayList<>();
    CityUserListAdapter adapter;
    /**
     * Query used by every page request; it is only ever set from trimmed, non-empty text.
     */
    String keyword = "";

    /**
     * The signed-in user's record, looked up by the uid stored in preferences. Its gender is
     * compared with the listed users' on item and collect clicks.
     */
    UserInfo mUserInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        long uid = PrefsStore.getLong("uid");
        mUserInfo = DatabaseManager.getInstance().getUserInfo(uid);
        cetSearchContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled and consumed (true); other actions return
                // false so the editor's default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(SearchActivity.this);
                    if (TextUtils.isEmpty(v.getText().toString().trim())) {
                        ToastUtils.showToast(SearchActivity.this, getResources().getString(R.string.input_name_to_search));
                    } else {
                        // keyword is stored here and again in onRefresh, and searchUsers reads
                        // keyword so later pages use the same query.
                        keyword = v.getText().toString().trim();
                        onRefresh();
                    }

                    return true;
                }
                return false;
            }
        });
        recyclerView = prlList.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(true);
        prlList.setRefreshing(true);
        prlList.setPushRefreshEnable(true);
        prlList.setLinearLayout();
        // Pull-down and pull-up are routed to this activity's onRefresh and onLoadMore.
        prlList.setOnPullLoadMoreListener(this);
        adapter = new CityUserListAdapter(SearchActivity.this, cityUsers, false);
        prlList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // When the genders are equal, the details screen is not opened. Which message is
                // shown depends on whether the signed-in user's gender is 1.
                if (cityUsers.get(position).getUserInfo().getGender() == mUserInfo.getGender()) {
                    if (mUserInfo.getGender() == 1) {
                        ToastUtils.showToastCentered(SearchActivity.this, getResources().getString(R.string.sorry_to_see_other_ms_info));
                    } else {
                        ToastUtils.showToastCentered(SearchActivity.this, getResources().getString(R.string.sorry_to_see_other_men_info));
                    }
                } else {
                    PersonalDetailsActivity.launch(SearchActivity.this, (int) cityUsers.get(position).getUserInfo().getUid());
                }

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_item_collect) {
                    CityForestListBean forestBean = cityUsers.get(position);
                    // A status of 1 means the user is already a favourite, so the tap removes it.
                    // Any other value leads to an add, guarded by the gender check below.
                    if (forestBean.getHomeInfo().getFavoriteStatus() == 1) {
                        Disposable d = ApiClient.getInstance()
                                .unfavoriteUser((int) forestBean.getUserInfo().getUid())
                                .subscribe(new RemoveFavoriteConsumer(SearchActivity.this, forestBean),
                                        new ForestErrorCallback() {
                                            @Override
                                            public void onError(ForestException exception) {
                                                ToastUtils.showToast(SearchActivity.this, exception.getMessage());
                                            }
                                        });
                        disposables.add(d);
                    } else {
                        // 如果双方性别相同，则不能进行收藏操作
                        if (forestBean.getUserInfo().getGender() == mUserInfo.getGender()) {
                            ToastUtils.showToast(App.getInstance(), "不能收藏同性用户");
                        } else {
                            Disposable d = ApiClient.getInstance()
                                    .favoriteUser((int) forestBean.getUserInfo().getUid())
                                    .subscribe(new AddFavoriteConsumer(SearchActivity.this, forestBean),
                                            new ForestErrorCallback() {
                                                @Override
                                                public void onError(ForestException exception) {
                                                    ToastUtils.showToast(SearchActivity.this, exception.getMessage());
                                                }
                                            });
                            disposables.add(d);
                        }
                    }
                }

            }
        });
    }

    /**
     * Hides the soft keyboard using the window token of the activity's decor view, with no extra
     * hide flags.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @OnClick(R.id.iv_search_left)
    public void onViewClicked() {
        finish();
    }

    /**
     * Requests the page held in pageNo for the current keyword; the other arguments are fixed.
     */
    private void searchUsers() {
        Disposable d = ApiClient.getInstance()
                .getHomeList(pageNo, 1, "", keyword, 1)
                .subscribe(new SearchResultConsumer(this),
                        new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException exception) {
                                ToastUtils.showToast(SearchActivity.this, exception.getMessage());
                                // Undoes the increment made by onLoadMore so the failed page is
                                // requested again next time. For example, on page 3 a load-more
                                // moves to 4, and if it fails pageNo returns to 3. Page 1 is never
                                // decremented, and the loading indicator is stopped either way.
                                if (pageNo > 1) {
                                    pageNo--;
                                }
                                prlList.setPullLoadMoreCompleted();
                            }
                        });
        disposables.add(d);
    }

    @Override
    public void onRefresh() {
        // An empty box only stops the refresh indicator; the old results and keyword stay as they
        // were.
        if (TextUtils.isEmpty(cetSearchContent.getText().toString().trim())) {
            ToastUtils.showToast(SearchActivity.this, getResources().getString(R.string.input_name_to_search));
            prlList.setPullLoadMoreCompleted();
            return;
        }
        keyword = cetSearchContent.getText().toString().trim();
        // Resetting to page 1 makes SearchResultConsumer clear the list instead of appending to
        // it.
        pageNo = 1;
        searchUsers();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request, and searchUsers' error handler undoes it on failure. The
        // stored keyword is used, not the current text in the box.
        pageNo++;
        searchUsers();
    }

    /**
     * Runs after a successful add. It marks the row as a favourite (1), redraws the list, and
     * publishes a UserCollectBean with the uid and new status through UserStore's collect
     * observable so its receivers see the change.
     */
    static final class AddFavoriteConsumer implements Consumer<Object> {

        private WeakReference<SearchActivity> mReference;
        private CityForestListBean forestBean;

        AddFavoriteConsumer(SearchActivity activity, CityForestListBean forestBean) {
            this.forestBean = forestBean;
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object str) throws Exception {
            if (mReference != null && mReference.get() != null) {

                SearchActivity activity = mReference.get();
                ToastUtils.showToast(App.getInstance(), activity.getResources().getString(R.string.add_favorite_success));

                forestBean.getHomeInfo().setFavoriteStatus(1);
                activity.adapter.notifyDataSetChanged();

                UserCollectBean userCollectBean = new UserCollectBean();
                userCollectBean.setUid(forestBean.getUserInfo().getUid());
                userCollectBean.setFavoriteStatus(forestBean.getHomeInfo().getFavoriteStatus());

                UserStore.InstanceHolder.getInstance().getCollectObservable().notifyReceivers(userCollectBean);
            }
        }
    }

    /**
     * Same steps as AddFavoriteConsumer for a removal, setting the status to 0 before redrawing
     * and publishing.
     */
    static final class RemoveFavoriteConsumer implements Consumer<Object> {

        private WeakReference<SearchActivity> mReference;
        private CityForestListBean forestBean;

        RemoveFavoriteConsumer(SearchActivity activity, CityForestListBean forestBean) {
            this.forestBean = forestBean;
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object str) throws Exception {
            if (mReference != null && mReference.get() != null) {

                SearchActivity activity = mReference.get();
                ToastUtils.showToast(App.getInstance(), activity.getResources().getString(R.string.have_delete_favorite));
                forestBean.getHomeInfo().setFavoriteStatus(0);
                activity.adapter.notifyDataSetChanged();

                UserCollectBean userCollectBean = new UserCollectBean();
                userCollectBean.setUid(forestBean.getUserInfo().getUid());
                userCollectBean.setFavoriteStatus(forestBean.getHomeInfo().getFavoriteStatus());

                UserStore.InstanceHolder.getInstance().getCollectObservable().notifyReceivers(userCollectBean);
            }
        }
    }

    /**
     * Merges one page of results into cityUsers. The activity's pageNo at delivery time decides
     * between replacing and appending, so a response for page 1 also discards earlier pages.
     */
    static final class SearchResultConsumer implements Consumer<List<CityForestListBean>> {

        private WeakReference<SearchActivity> mReference;

        SearchResultConsumer(SearchActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<CityForestListBean> cityUserList) throws Exception {
            if (mReference != null && mReference.get() != null) {
                SearchActivity activity = mReference.get();
                if (cityUserList.size() >= 0) {
                    if (activity.pageNo == 1) {
                        activity.cityUsers.clear();
                        activity.cityUsers.addAll(cityUserList);
                    } else {
                        activity.cityUsers.addAll(cityUserList);
                    }
                    activity.adapter.notifyDataSetChanged();
                    activity.prlList.setPullLoadMoreCompleted();
                    // Only a first page scrolls back to the top, so appended pages keep the user's
                    // scroll position.
                    if (activity.pageNo == 1) {

                        activity.prlList.scrollToTop();
                    }

                } else {
                    activity.prlList.setPullLoadMoreCompleted();
                }

                // The empty-data view is shown when the merged list is empty and hidden otherwise;
                // llList is set visible in both cases.
                if (activity.cityUsers.size()==0){
                    activity.llNodatas.setVisibility(View.VISIBLE);
                    activity.llList.setVisibility(View.VISIBLE);
                }else {
                    activity.llNodatas.setVisibility(View.GONE);
                    activity.llList.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
