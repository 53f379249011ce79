/*
 * Shows the user's blacklist in a pull-to-refresh list and lets each row be unblocked or blocked
 * again. onCreate binds views, sets up the list and adapter, then calls loadBlacklist, which
 * fetches the whole list from ApiClient; refresh and load-more both repeat that full fetch. Row
 * clicks reach itemClickListener, which either opens a profile or sends an unblock or block
 * request. Each result goes to a static Consumer that holds the activity only through a
 * WeakReference, so results that arrive after the activity is collected are dropped. Every
 * subscription is added to the activity's disposables.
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

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.BlacklistAdapter;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.SafeClickListener;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import api.ApiClient;

import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;

public class BlacklistActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.plm_recycler)
    PullLoadMoreRecyclerView mPlmRecycler;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;

    private BlacklistAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        // Must come after setContentView so the annotated fields are found in the inflated layout;
        // every line below relies on them.
        ButterKnife.bind(this);

        mTxtTitle.setText("黑名单");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);

        mPlmRecycler.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Shows the spinner for the first load. Either the load observer or the error callback
        // ends it with setPullLoadMoreCompleted.
        mPlmRecycler.setRefreshing(true);
        // Push-to-load is off, so scrolling does not trigger more loading; onLoadMore would
        // refetch the same whole list anyway.
        mPlmRecycler.setPushRefreshEnable(false);
        mPlmRecycler.setLinearLayout();

        mPlmRecycler.setOnPullLoadMoreListener(this);

        adapter = new BlacklistAdapter(this, itemClickListener);
        mPlmRecycler.setAdapter(adapter);

        loadBlacklist();
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * One listener serves both the row container and its option button, told apart by view id.
     * Each of the two views carries a different tag type.
     */
    private SafeClickListener itemClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View v) {
            switch (v.getId()) {
                case R.id.layout_black:
                    // The row's tag is the whole UserInfo. Its uid is narrowed to int for the
                    // profile screen, so a uid above Integer.MAX_VALUE would wrap.
                    UserInfo u = (UserInfo) v.getTag();
                    PersonalDetailsActivity.launch(BlacklistActivity.this, (int) u.getUid());
                    break;
                case R.id.option:
                    // The option button's tag is the boxed uid, not a UserInfo.
                    Long uid = (Long) v.getTag();
                    String option = ((TextView) v).getText().toString();
                    // The label decides the action. If the button's text equals the blacklist_del
                    // string, an unblock is sent; any other text sends a block request. The label
                    // therefore has to match each row's current state.
                    if (BlacklistActivity.this.getString(R.string.blacklist_del).equals(option)) {
                        Disposable d = ApiClient.getInstance()
                                .unblackUser(uid.intValue())
                                .subscribe(new RemoveBlockObserver(BlacklistActivity.this, uid.intValue()), new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException e) {
                                        String err = e.getMessage();
                                        ToastUtils.showToast(App.getInstance(),
                                                TextUtils.isEmpty(err) ? "解除黑名单失败，请重试" : err);
                                    }
                                });
                        // Kept so the request can be disposed along with the activity's other
                        // subscriptions.
                        disposables.add(d);
                    } else {
                        Disposable d = ApiClient.getInstance()
                                .blackUser(uid.intValue())
                                .subscribe(new AddBlockObserver(BlacklistActivity.this, uid.intValue()), new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException e) {
                                        ToastUtils.showToast(App.getInstance(), "加入黑名单失败，请重试");
                                    }
                                });
                        disposables.add(d);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRefresh() {
        loadBlacklist();
    }

    @Override
    public void onLoadMore() {
        loadBlacklist();
    }

    private void loadBlacklist() {
        Disposable d = ApiClient.getInstance()
                .getBlackList()
                .subscribe(new BlacklistLoadObserver(this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        String err = e.getMessage();
                        ToastUtils.showToast(App.getInstance(),
                                TextUtils.isEmpty(err) ? "获取黑名单失败，请重试" : err);
                        // Ends the spinner on failure too; otherwise the list would stay in its
                        // refreshing state.
                        mPlmRecycler.setPullLoadMoreCompleted();
                    }
                });
        disposables.add(d);
    }

    /**
     * Handles the unblock response. A ret of 0 means success, and anything else shows a failure
     * toast.
     */
    static final class RemoveBlockObserver implements Consumer {

        private WeakReference<BlacklistActivity> mReference;
        private int userId;

        RemoveBlockObserver(BlacklistActivity activity, int userId) {
            mReference = new WeakReference<>(activity);
            this.userId = userId;
        }

        @Override
        public void accept(Object o) throws Exception {
            ResultObject result = (ResultObject) o;
            // On success the uid goes into the adapter's blockedUserIds and the matching rows are
            // redrawn. If the activity has already been collected, the result is ignored.
            if (result.getRet() == 0) {
                if (mReference != null && mReference.get() != null) {
                    BlacklistAdapter adapter = mReference.get().adapter;
                    Long uid = (long) userId;
                    // The loop does not stop at the first match, so every row carrying this uid is
                    // updated.
                    for (int i = 0, size = adapter.users.size(); i < size; i++) {
                        if (adapter.users.get(i).getUid() == uid) {
                            adapter.blockedUserIds.add(uid);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            } else {
                ToastUtils.showToast(App.getInstance(), "解除黑名单失败，请重试");
            }
        }
    }

    /**
     * Handles the block response with the same ret check as the unblock case.
     */
    static final class AddBlockObserver implements Consumer {

        private WeakReference<BlacklistActivity> mReference;
        private int userId;

        AddBlockObserver(BlacklistActivity activity, int userId) {
            mReference = new WeakReference<>(activity);
            this.userId = userId;
        }

        @Override
        public void accept(Object o) throws Exception {
            ResultObject result = (ResultObject) o;
            if (result.getRet() == 0) {
                if (mReference != null && mReference.get() != null) {
                    BlacklistAdapter adapter = mReference.get().adapter;
                    Long uid = (long) userId;
                    for (int i = 0, size = adapter.users.size(); i < size; i++) {
                        if (adapter.users.get(i).getUid() == uid) {
                            // On success the uid is removed from blockedUserIds, the reverse of
                            // RemoveBlockObserver, and the matching rows are redrawn.
                            adapter.blockedUserIds.remove(uid);
                            adapter.notifyItemChanged(i);
                        }
                    }
                }
            } else {
                ToastUtils.showToast(App.getInstance(), "加入黑名单失败，请重试");
            }
        }
    }

    static final class BlacklistLoadObserver implements Consumer {

        private WeakReference<BlacklistActivity> mReference;

        BlacklistLoadObserver(BlacklistActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            // The response is taken as the full user list and replaces the adapter's list
            // outright.
            List users = (List) o;
            if (mReference != null && mReference.get() != null) {
                BlacklistAdapter adapter = mReference.get().adapter;
                adapter.users = users;
                // Cleared so that per-row changes recorded by the block and unblock observers do
                // not carry over to the newly fetched list.
                adapter.blockedUserIds.clear();
                adapter.notifyDataSetChanged();
                mReference.get().mPlmRecycler.setPullLoadMoreCompleted();
            }
        }
    }
}
