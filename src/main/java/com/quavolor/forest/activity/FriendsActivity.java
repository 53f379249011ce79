/*
 * Shows the user's friends as a paged list that can be pulled to refresh or scrolled to load more.
 * A refresh sets currentPage to 1 and a load-more adds one, and both then call loadFriends, which
 * subscribes to the API and adds the subscription to the inherited disposables.
 * FriendsListConsumer reads currentPage when the response arrives: it replaces the adapter data
 * for page 1 and appends for later pages. On error the user sees a toast and a failed load-more
 * rolls currentPage back. Tapping a row opens that user's details.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import api.ApiClient;
import app.util2.ToastUtils;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.FriendsAdapter;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 好友列表
 */

public class FriendsActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.plm_recycler)
    PullLoadMoreRecyclerView mPlmRecycler;

    private FriendsAdapter adapter;
    /**
     * One-based page number of the latest request. The consumer reads it at response time to
     * choose between replacing and appending.
     */
    private int currentPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);

        // Must follow setContentView, because the bound views are looked up in the layout that
        // call inflates.
        ButterKnife.bind(this);
        mTxtTitle.setText("好友列表");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);

        mPlmRecycler.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Shows the refresh indicator for the first load started at the end of this method. Either
        // callback clears it with setPullLoadMoreCompleted.
        mPlmRecycler.setRefreshing(true);
        mPlmRecycler.setPushRefreshEnable(true);
        mPlmRecycler.setLinearLayout();
        mPlmRecycler.setOnPullLoadMoreListener(this);
        // The adapter reports a tapped row's user id, which is passed on to the details screen.
        adapter = new FriendsAdapter(this, id -> openPersonalDetails(id));
        mPlmRecycler.setAdapter(adapter);
        onRefresh();
    }

    //打开个人详情
    private void openPersonalDetails(int id) {
        PersonalDetailsActivity.launch(FriendsActivity.this, id);
    }

    @OnClick({R.id.iv_image})
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the consumer replace the list instead of appending to it.
        currentPage = 1;
        loadFriends(currentPage);
    }

    @Override
    public void onLoadMore() {
        // For example, after pages 1 and 2 have loaded, currentPage goes from 2 to 3 and page 3 is
        // requested.
        currentPage += 1;
        loadFriends(currentPage);
    }

    /**
     * The subscription is added to disposables so it can be cancelled together with the
     * activity.
     */
    private void loadFriends(int page) {
        //获取好友列表
        Disposable disposable = ApiClient.getInstance().getFriends(page)
                .subscribe(
                        new FriendsListConsumer(FriendsActivity.this),
                        new ForestErrorCallback() {
                            @Override
                            public void doError(ForestException forestException) {
                                String message = forestException.getMessage();
                                // A null or empty exception message falls back to a generic
                                // "failed to load friends" text.
                                message = TextUtils.isEmpty(message) ? "获取好友列表失败" : message;
                                ToastUtils.showToast(App.getInstance(), message);
                                // Undoes the page increment, but only if no other request has
                                // changed currentPage since. For example, if page 3 fails,
                                // currentPage drops back to 2 and the next load-more asks for page
                                // 3 again. Page 1 is never rolled back.
                                if (page > 1 && currentPage == page) currentPage = page - 1;
                                // Stops the indicator so the user can pull or scroll again.
                                mPlmRecycler.setPullLoadMoreCompleted();
                            }
                        });
        disposables.add(disposable);
    }

    /**
     * Holds the activity only through a WeakReference, so a pending response does not keep it
     * reachable. If the activity is gone, the result is dropped.
     */
    static final class FriendsListConsumer implements Consumer {
        private WeakReference<FriendsActivity> mReference;

        FriendsListConsumer(FriendsActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            // An unchecked raw cast: the element type is not checked here and is passed to the
            // adapter as is.
            List list = (List) o;
            // Returns before completing the indicator, since there is no activity left to update.
            if (mReference == null || mReference.get() == null) return;

            FriendsActivity activity = mReference.get();
            // On later pages, a null or empty result leaves the existing list untouched. Page 1
            // hands the list to setData as is, even when it is null or empty.
            if (activity.currentPage > 1) {
                FriendsAdapter adapter = activity.adapter;
                if (list != null && !list.isEmpty()) {
                    // users is null when nothing has been set yet, so the first data goes through
                    // setData instead of addAll.
                    if (adapter.users == null) {
                        adapter.setData(list);
                    } else {
                        adapter.users.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                activity.adapter.setData(list);
            }

            // Ends both the refresh and the load-more indicator, whichever one is running.
            activity.mPlmRecycler.setPullLoadMoreCompleted();
        }
    }
}
