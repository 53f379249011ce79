/*
 * Shows the current user's list of favorited users and lets them open a profile or toggle a
 * favorite. loadFavorites requests the list from ApiClient; FavoriteListConsumer creates the
 * CityUserListAdapter on the first result and replaces its data afterwards. Both success and error
 * end the pull-to-refresh indicator. Tapping the collect icon calls the favorite or unfavorite
 * endpoint, and the matching consumer flips the bean's status, redraws and publishes a
 * UserCollectBean on UserStore's collect observable. The activity listens to that observable from
 * onCreate until onDestroy, so each of its own successful toggles also triggers a full reload.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.CityUserListAdapter;
import com.quavolor.forest.bean.CityForestListBean;
import com.quavolor.forest.bean.UserCollectBean;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.ClickDebouncer;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.db.DatabaseManager;
import app.state.Receiver;
import app.state.UserStore;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import api.ApiClient;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;

public class FavoriteActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    /**
     * Null until the first successful load. The toggle consumers call notifyDataSetChanged on it,
     * and a toggle can only come from an item child click, which requires the adapter to exist.
     */
    private CityUserListAdapter adapter;
    /**
     * Read from the local database by the uid stored under "uid" in preferences and may be null.
     * In that case opening a profile and adding a favorite both return early, while removing a
     * favorite still works.
     */
    private UserInfo mUserInfo;
    /**
     * Kept in a field so onDestroy can pass the same instance to removeReceiver.
     */
    private Receiver<UserCollectBean> collectListener;

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.plm_recycler)
    PullLoadMoreRecyclerView mPlmRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        ButterKnife.bind(this);
        mTxtTitle.setText("我喜欢的");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
        mPlmRecycler.getRecyclerView().setVerticalScrollBarEnabled(true);
        // Shows the refresh indicator for the initial request; setPullLoadMoreCompleted clears it
        // in both the success consumer and the error callback. Pull-up loading is switched off on
        // the next line.
        mPlmRecycler.setRefreshing(true);
        mPlmRecycler.setPushRefreshEnable(false);
        mPlmRecycler.setLinearLayout();
        mPlmRecycler.setOnPullLoadMoreListener(this);

        // The request is started before mUserInfo is read; the list does not depend on it, but the
        // click handlers check it for null.
        loadFavorites();
        mUserInfo = DatabaseManager.getInstance().getUserInfo(
                PrefsStore.getLong("uid")
        );

        // Reload the list whenever a favorite is added or removed elsewhere
        collectListener = bean -> onCollectChanged(bean);
        UserStore.InstanceHolder.getInstance().getCollectObservable().addReceiver(collectListener);
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops the UserStore observable from calling back into a destroyed
        // activity.
        UserStore.InstanceHolder.getInstance().getCollectObservable().removeReceiver(collectListener);
    }

    /**
     * Pull-to-refresh and onLoadMore both reload the whole list; no page offset is kept.
     */
    @Override
    public void onRefresh() {
        loadFavorites();
    }

    @Override
    public void onLoadMore() {
        loadFavorites();
    }

    /**
     * Every call starts a new request and adds its disposable to disposables. The
     * success handler holds the activity only weakly.
     */
    private void loadFavorites() {
        Disposable disposable = ApiClient.getInstance()
                .getFavoriteList()
                .subscribe(new FavoriteListConsumer(this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException exception) {
                        String errorMsg = exception.getMessage();
                        // An exception without a message falls back to a fixed text. The error
                        // path still ends the refresh state so the list does not stay in its
                        // loading indicator.
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "获取列表失败，请重试";
                        }
                        ToastUtils.showToast(App.getInstance(), errorMsg);
                        mPlmRecycler.setPullLoadMoreCompleted();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The bean's uid and status are ignored; any change published on the observable, from here or
     * elsewhere, causes a full reload.
     */
    private void onCollectChanged(UserCollectBean bean) {
        loadFavorites();
    }

    /**
     * Receives the server list and does nothing if the activity has already been collected.
     */
    private static final class FavoriteListConsumer implements Consumer<List<CityForestListBean>> {

        private WeakReference<FavoriteActivity> mReference;

        FavoriteListConsumer(FavoriteActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(final List<CityForestListBean> beanList) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            FavoriteActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            // The item click listener is set only once, when the adapter is created, because
            // onItemClick reads adapter.getData(), which always follows the latest setNewData.
            if (activity.adapter == null) {
                activity.adapter = new CityUserListAdapter(activity, beanList, false);
                activity.mPlmRecycler.setAdapter(activity.adapter);
                activity.adapter.setOnItemClickListener((adapter, view, position) ->
                        activity.onItemClick(adapter, view, position));
            } else {
                activity.adapter.setNewData(beanList);
            }

            // Unlike the item listener, this one captures beanList, so it is replaced on every
            // load to keep positions indexing the newest list.
            activity.adapter.setOnItemChildClickListener((adapter, view, position) ->
                    activity.onItemChildClick(beanList, adapter, view, position));
            activity.mPlmRecycler.setPullLoadMoreCompleted();
        }
    }

    /**
     * Example: if the clicked bean's gender value equals mUserInfo's, a toast is shown and nothing
     * opens. If the values differ, PersonalDetailsActivity.launch receives the bean's uid.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object object = adapter.getData().get(position);
        if (object instanceof CityForestListBean) {
            if (mUserInfo == null) {
                return;
            }
            CityForestListBean bean = (CityForestListBean) object;
            // Profiles of the same gender may not be opened
            if (bean.getUserInfo().getGender() == mUserInfo.getGender()) {
                // A current-user gender value of 1 selects one resource message; any other value
                // selects the other.
                if (mUserInfo.getGender() == 1) {
                    ToastUtils.showToastCentered(this, getResources().getString(R.string.sorry_to_see_other_ms_info));
                } else {
                    ToastUtils.showToastCentered(this, getResources().getString(R.string.sorry_to_see_other_men_info));
                }

                return;
            }

            PersonalDetailsActivity.launch(this, (int)bean.getUserInfo().getUid());
        }
    }

    /**
     * cityForestListBeen is the list captured when the listener was last installed. Rapid repeats
     * for the same view id are filtered first, and clicks on any child other than iv_item_collect
     * do nothing.
     */
    private void onItemChildClick(List<CityForestListBean> cityForestListBeen, BaseQuickAdapter
            adapter, View view, int position) {
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }

        if (view.getId() == R.id.iv_item_collect) {
            CityForestListBean forestBean = cityForestListBeen.get(position);
            Disposable disposable;
            // Status 1 means the user is already a favorite, so the click removes it
            if (forestBean.getHomeInfo().getFavoriteStatus() == 1) {
                disposable = ApiClient.getInstance()
                        .unfavoriteUser((int)forestBean.getUserInfo().getUid())
                        .subscribe(
                        new RemoveFavoriteConsumer(this, forestBean),
                        new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException exception) {
                                ToastUtils.showToast(FavoriteActivity.this,
                                        exception.getMessage());
                            }
                        });
            } else {
                // Only adding needs the current user. Example: with favoriteStatus 0 and both
                // gender values equal, a toast is shown and no request is sent, whereas a bean
                // with status 1 is unfavorited without any gender check.
                if (mUserInfo == null) {
                    return;
                }
                if (forestBean.getUserInfo().getGender() == mUserInfo.getGender()) {
                    ToastUtils.showToast(App.getInstance(),
                            "不能收藏同性用户");
                    return;
                }

                disposable = ApiClient.getInstance()
                        .favoriteUser((int)forestBean.getUserInfo().getUid())
                        .subscribe(
                                new AddFavoriteConsumer(this, forestBean),
                                new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException exception) {
                                        ToastUtils.showToast(FavoriteActivity.this,
                                                exception.getMessage());
                                    }
                                });
            }

            // Reached only after one of the two requests was subscribed; the early returns above
            // skip it.
            disposables.add(disposable);

        }
    }

    /**
     * After a successful unfavorite, sets the bean's status to 0 and redraws, then publishes an
     * event with that uid and status 0. Because this activity receives the event, loadFavorites
     * then reloads the list.
     */
    private static final class RemoveFavoriteConsumer implements Consumer<Object> {

        private WeakReference<FavoriteActivity> mReference;
        private CityForestListBean forestBean;

        RemoveFavoriteConsumer(FavoriteActivity activity, CityForestListBean bean) {
            forestBean = bean;
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object result) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            FavoriteActivity activity = mReference.get();
            if (activity == null) {
                return;
            }
            ToastUtils.showToast(App.getInstance(),
                    activity.getResources().getString(R.string.have_delete_favorite));
            // The status is changed before the event is built, because the event reads its status
            // back from the bean.
            forestBean.getHomeInfo().setFavoriteStatus(0);
            activity.adapter.notifyDataSetChanged();
            UserCollectBean collectBean = new UserCollectBean();
            collectBean.setUid(forestBean.getUserInfo().getUid());
            // Read from the bean just set, so the published value is 0 here and 1 in
            // AddFavoriteConsumer.
            collectBean.setFavoriteStatus(forestBean.getHomeInfo().getFavoriteStatus());
            UserStore.InstanceHolder.getInstance().getCollectObservable().notifyReceivers(collectBean);
        }
    }

    /**
     * The add counterpart: status becomes 1, the adapter redraws and an event with that uid and
     * status 1 is published, which again makes this activity reload.
     */
    private static final class AddFavoriteConsumer implements Consumer<Object> {

        private WeakReference<FavoriteActivity> mReference;
        private CityForestListBean forestBean;

        AddFavoriteConsumer(FavoriteActivity activity, CityForestListBean bean) {
            forestBean = bean;
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object result) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            FavoriteActivity activity = mReference.get();
            if (activity == null) {
                return;
            }

            ToastUtils.showToast(App.getInstance(),
                    activity.getResources().getString(R.string.add_favorite_success));

            forestBean.getHomeInfo().setFavoriteStatus(1);
            activity.adapter.notifyDataSetChanged();
            UserCollectBean collectBean = new UserCollectBean();
            collectBean.setUid(forestBean.getUserInfo().getUid());
            collectBean.setFavoriteStatus(forestBean.getHomeInfo().getFavoriteStatus());
            UserStore.InstanceHolder.getInstance().getCollectObservable().notifyReceivers(collectBean);
        }
    }
}
