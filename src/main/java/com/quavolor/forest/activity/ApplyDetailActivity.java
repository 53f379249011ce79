/*
 * Shows the applications filed against one plaza entry and lets the user contact an applicant.
 * onCreate reads plazaId from the intent, sets up a PullLoadMoreRecyclerView over applyList and
 * calls loadDetail, whose result ApplyListCallback copies into that list. Tapping an applicant
 * fetches their detail; handleDetail then checks block status and the current user's verification,
 * and branches on the contact status. Depending on that status it opens a chat at once, offers a
 * free look through NoTitleDialog, or offers payment or VIP through PayOrVipDialog. detailBean
 * holds the last fetched detail and is read later by the dialog handlers, and every subscription
 * goes into the inherited disposables container.
 */
package com.quavolor.forest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.ApplyListAdapter;
import com.quavolor.forest.bean.ApplyListResponseBean;
import com.quavolor.forest.bean.HomeInfo;
import com.quavolor.forest.bean.LookInfo;
import com.quavolor.forest.bean.RequestOrder;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.respond.DetailBean;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.message.chat.ChatMessageActivity;
import com.quavolor.forest.widget.DoubleTipDialog;
import com.quavolor.forest.widget.NoTitleDialog;
import com.quavolor.forest.widget.PayDialog;
import com.quavolor.forest.widget.PayOrVipDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import app.db.DatabaseManager;
import app.pay.PayManager;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import api.ApiClient;

import io.reactivex.Flowable;

import io.reactivex.functions.Function;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import io.reactivex.functions.Consumer;
import org.reactivestreams.Publisher;

/**
 * Implementing PullLoadMoreListener routes the list's pull-to-refresh and load-more gestures to
 * onRefresh and onLoadMore.
 */
public class ApplyDetailActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    /**
     * Empty-state view; ApplyListCallback makes it visible when applyList ends up with no items
     * and hides it otherwise.
     */
    @BindView(R.id.ll_appointment_nodatas)
    LinearLayout llAppointmentNodatas;
    @BindView(R.id.prl_apply_list)
    PullLoadMoreRecyclerView prlApplyList;
    @BindView(R.id.ll_appointment_list)
    LinearLayout llAppointmentList;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    private RecyclerView recyclerView;
    ApplyListAdapter adapter;

    /**
     * Backing list shared with the adapter; it is cleared and refilled in place, never replaced,
     * so the adapter built in onCreate keeps seeing the same instance.
     */
    List<ApplyListResponseBean> applyList = new ArrayList<>();
    /**
     * Stays -1 only when getIntent() returns null; otherwise onCreate overwrites it.
     */
    private int plazaId = -1;

    /**
     * Detail of the applicant most recently contacted. handleDetail sets it only after the block
     * check passes, and the free-look handler, PayOrVipListener and both chat callbacks read it
     * later, so they act on whatever was fetched last.
     */
    DetailBean detailBean;
    /**
     * Logged-in user, looked up from the database by the uid kept in preferences; handleDetail
     * reads its gender and verifyStatus.
     */
    UserInfo currentUser;

    /**
     * Each dialog is created on first need and reused for every later applicant, so only its texts
     * and values are refreshed per show.
     */
    NoTitleDialog noTitleDialog;
    PayOrVipDialog payOrVipDialog;
    DoubleTipDialog doubleTipDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_apply_detail);
        // Binding right after setContentView fills the @BindView fields that the rest of onCreate
        // uses.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        currentUser = DatabaseManager.getInstance().getUserInfo(
                PrefsStore.getLong("uid"));

        //传过来的plazaId
        if (getIntent() != null) {
            // A missing extra gives 0, which is then sent to the list request as is.
            plazaId = getIntent().getIntExtra("plazaId", 0);
        }

        //初始化各种控件结构
        ivImage.setImageResource(R.mipmap.arrow_left);
        txtTitle.setText(R.string.apply_detail);

        recyclerView= prlApplyList.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(true);
        // Starts the refresh indicator; it stays until ApplyListCallback or the error handler in
        // loadDetail calls setPullLoadMoreCompleted.
        prlApplyList.setRefreshing(true);
        prlApplyList.setPushRefreshEnable(false);
        prlApplyList.setLinearLayout();
        prlApplyList.setOnPullLoadMoreListener(this);
        // The adapter holds applyList itself, so changes to that list only show after
        // notifyDataSetChanged.
        adapter = new ApplyListAdapter(this, applyList);
        prlApplyList.setAdapter(adapter);
        //点击列表项联系对方
        adapter.contactListener = new ApplyListAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(int userId) {
                // Each tap fetches fresh detail for the tapped user instead of reusing an earlier
                // one; adding the subscription to disposables ties its lifetime to the activity's
                // others.
                Disposable disposable = ApiClient.getInstance()
                        .getUserDetail(userId)
                        .subscribe(detailBean -> handleDetail(detailBean),
                                new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException e) {
                                        super.onError(e);
                                        // The server error's message is shown as is.
                                        ToastUtils.showToast(ApplyDetailActivity.this, e.getMessage());
                                    }
                                });
                disposables.add(disposable);
            }

            // Checks run in a fixed order: missing home info, then blocked, then the verification
            // gate, then the contact status. Each earlier check returns before the later ones.
            private void handleDetail(DetailBean details) throws Exception {
                HomeInfo homeInfo = details.getHomeInfo();
                // No home info ends the flow silently, with no toast.
                if (homeInfo == null) return;
                // A black status of 1 stops here with a toast saying the user has been blocked,
                // before detailBean is touched.
                if (homeInfo.getBlackStatus() == 1) {
                    ToastUtils.showToast(App.getInstance(), "你已被拉黑，无法操作");
                    return ;
                }

                detailBean = details;
                // Only a current user with gender 1 and a verifyStatus other than 2 is stopped
                // here. The dialog's confirm opens VerifyActivity through doubleTipListener.
                if (currentUser.getGender() == 1 && currentUser.getVerifyStatus() != 2) {
                    if (doubleTipDialog == null) {
                        doubleTipDialog = new DoubleTipDialog(ApplyDetailActivity.this);
                        doubleTipDialog.setTitleText("你还没有进行认证");
                        doubleTipDialog.setTipText("认证你的真实性后，才能主动聊天。");
                        doubleTipDialog.listener = doubleTipListener;
                    }
                    if (!doubleTipDialog.isShowing()) doubleTipDialog.show();
                    return ;
                }

                //免费查看次数
                UserInfo userInfo = detailBean.getUserInfo();
                LookInfo lookInfo = detailBean.getLookInfo();
                // Statuses other than 1 to 4 match no case, and nothing happens.
                switch (lookInfo.getContactShowSatus()) {
                    case 1:
                    // Statuses 1 and 2 open a one-to-one chat at once, using the account id and
                    // name from the fetched detail.
                    case 2:
                        //直接发起单聊
                        Intent intent = new Intent(ApplyDetailActivity.this, ChatMessageActivity.class);
                        intent.putExtra("sessionId", detailBean.getYunInfo().getAccid());
                        intent.putExtra("name", detailBean.getYunInfo().getName());
                        intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                        startActivity(intent);
                        break;
                    case 3://是否使用免费机会查看资料/聊天
                        // Number of free looks left, printed into the tip below.
                        int totalFreeItemCount = lookInfo.getUseLookCount();
                        String name = userInfo.getNickname();
                        // Built only once per activity. The confirm handler reads detailBean when
                        // it is clicked, so it acts on the most recently fetched user, as the tip
                        // set below names it.
                        if (noTitleDialog == null) {
                            noTitleDialog = new NoTitleDialog(ApplyDetailActivity.this);
                            noTitleDialog.setCancelText("取消");
                            noTitleDialog.setConfirmText("使用");

                            noTitleDialog.listener = new NoTitleDialog.ResultListener() {
                                @Override
                                public void onConfirm(int resultCode) {
                                    // The dialog passes back the resultCode set on it before show,
                                    // and only 65 triggers the free-look request.
                                    if (resultCode == 65) {
                                        //使用1次免费机会查看资料或联系人
                                        int toUserId = ((int) detailBean.getUserInfo().getUid());
                                        // The response goes to NimChatLaunchCallback, which takes
                                        // the chat partner's name from the NIM user service
                                        // instead of from the response.
                                        Disposable disposable = ApiClient.getInstance()
                                                .getDetailVipLook(toUserId, 5)
                                                .subscribe(
                                                        new NimChatLaunchCallback(ApplyDetailActivity.this),
                                                        new ForestErrorCallback() {
                                                    @Override
                                                    public void onError(ForestException e) {
                                                        ToastUtils.showToast(App.getInstance(), "获取用户信息失败，请重试");
                                                    }
                                                });
                                        disposables.add(disposable);
                                    }
                                }

                                @Override
                                public void cancel() {

                                }
                            };
                        }
                        // Set on every show, so it names the latest applicant with the current
                        // count. Gender 1 gives "她", any other value "他". For example, name "A",
                        // gender 1 and count 2 give "...私聊她(你今天还有<font
                        // color=\"#f0bc1d\">2次</font>免费机会)". Html.fromHtml turns the font tag
                        // into a colored span.
                        String tipText = String.format(Locale.CHINESE,
                                "是否使用1次机会查看%s的全部资料和私聊%s(你今天还有<font color=\"#f0bc1d\">%d次</font>免费机会)",
                                name,
                                (detailBean.getUserInfo().getGender() == 1? "她" : "他"),
                                totalFreeItemCount);
                        noTitleDialog.setTipSpanned(Html.fromHtml(tipText));
                        // Reset on every show, so the confirm handler always sees 65 for this
                        // flow.
                        noTitleDialog.resultCode = 65;
                        if (!noTitleDialog.isShowing()) noTitleDialog.show();
                        break;
                    case 4://先去付费
                        // Status 4 offers paying the contact fee or becoming a member; the fee
                        // shown comes from the payment info's contact entry.
                        DetailBean.PaymentInfoBean paymentInfo = detailBean.getPaymentInfo();
                        String name1 = userInfo.getNickname();
                        int contactPrice = paymentInfo.getContact().getFee();
                        // Built once with a PayOrVipListener, which reads detailBean at click time
                        // and so acts on the latest applicant.
                        if (payOrVipDialog == null) {
                            payOrVipDialog = new PayOrVipDialog(
                                    ApplyDetailActivity.this, new PayOrVipListener());
                        }
                        // Refreshed on every show with the current name, fee and user, since the
                        // dialog instance is reused.
                        payOrVipDialog.setPayInfo(65, name1, contactPrice, currentUser);
                        if (!payOrVipDialog.isShowing()) {
                            payOrVipDialog.show();
                        }
                        break;
                }
            }
        };


        loadDetail(plazaId);
    }

    /**
     * Confirming opens VerifyActivity with request code 51, the same code
     * PayOrVipListener.onVerify uses.
     */
    DoubleTipDialog.ConfirmCallback doubleTipListener = new DoubleTipDialog.ConfirmCallback() {
        @Override
        public void confirm() {
            Intent intent = new Intent(ApplyDetailActivity.this, VerifyActivity.class);
            startActivityForResult(intent, 51);
        }

        @Override
        public void cancel() {

        }
    };

    /**
     * Wraps the id in Flowable.just and flatMaps it to fetchDetail, so the request is built inside
     * the stream. The list goes to ApplyListCallback; on error a toast shows and the indicator is
     * stopped 1500 ms later.
     */
    private void loadDetail(int plazaId) {
        Disposable disposable = Flowable.just(plazaId)
                .flatMap((Function<Integer, Publisher<?>>) id -> fetchDetail(id))
                .subscribe(new ApplyListCallback(this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        ToastUtils.showToast(ApplyDetailActivity.this, e.getMessage());
                        // The Handler binds to the looper of the thread running onError, which
                        // runs the delayed stop.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                prlApplyList.setPullLoadMoreCompleted();
                            }
                        }, 1500);
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Returns the raw Publisher from getPlazaApplyList; ApplyListCallback casts each item it emits
     * to a list of ApplyListResponseBean.
     */
    private static Publisher fetchDetail(Integer id) throws Exception {
        return ApiClient.getInstance().getPlazaApplyList(id);
    }

    /**
     * Holds the activity only weakly, so a result that arrives after the activity has been
     * collected is dropped. Every result replaces the whole list instead of appending to it.
     */
    static final class ApplyListCallback implements Consumer {
        private WeakReference<ApplyDetailActivity> mReference;

        ApplyListCallback(ApplyDetailActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object data) throws Exception {
            List<ApplyListResponseBean> applyListResponseBeanList = (List<ApplyListResponseBean>) data;
            // Activity already gone, so nothing is updated.
            if (mReference == null || mReference.get() == null) return;

            ApplyDetailActivity activity = mReference.get();
            if (applyListResponseBeanList.size() >= 0) {
                // Clear then addAll replaces the contents, keeping the adapter's reference valid.
                // Then the adapter is notified, the indicator is stopped and the list scrolls to
                // the top.
                activity.applyList.clear();
                activity.applyList.addAll(applyListResponseBeanList);
                activity.adapter.notifyDataSetChanged();
                activity.prlApplyList.setPullLoadMoreCompleted();
                activity.prlApplyList.scrollToTop();
            } else {
                activity.prlApplyList.setPullLoadMoreCompleted();
            }
            if (activity.applyList.size() == 0) { //若没有数据，显示空页面，否则隐藏空页面
                activity.llAppointmentNodatas.setVisibility(View.VISIBLE);
            } else {
                activity.llAppointmentNodatas.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onRefresh() {//顶部刷新
        // Clearing before the request leaves the list empty until the response arrives.
        applyList.clear();
        adapter.notifyDataSetChanged();
        loadDetail(plazaId);
    }

    @Override
    public void onLoadMore() {//底部加载更多
        // Repeats the same request for the same plazaId; because ApplyListCallback replaces the
        // contents, the list shows the full response again.
        loadDetail(plazaId);
    }

    @OnClick({R.id.iv_image})
    public void onViewClicked() {
        finish();
    }

    /**
     * An inner, non-static class, so it reads the activity's current detailBean when a button is
     * clicked rather than when the dialog was built.
     */
    final class PayOrVipListener implements PayOrVipDialog.OnActionListener {
        /**
         * Passed to ChatLaunchCallback, whose switch only handles 65.
         */
        private int bizType = 65;

        @Override
        public void onPay() {
            //付费查看
            PayDialog payDialog = new PayDialog(ApplyDetailActivity.this, disposables);
            // The order carries type 5, the applicant's uid as buid, and the contact fee as
            // amount.
            RequestOrder order = new RequestOrder();
            order.setType(5);
            order.setBuid(((int) detailBean.getUserInfo().getUid()));
            order.setAmount(detailBean.getPaymentInfo().getContact().getFee());

            payDialog.bindOrder(order, (orderId, status, requestOrder) -> {
                // Only CODE_SUCCESS goes on to fetch the paid detail; cancel and every other
                // status just show a toast.
                if (status == PayManager.CODE_SUCCESS) {
                    ToastUtils.showToastWithDuration(App.getInstance(), "支付成功！", Toast.LENGTH_LONG);
                    //付费成功，查看付费资料
                    Disposable disposable = ApiClient.getInstance()
                            .getDetailPayLook((int) detailBean.getUserInfo().getUid(), 5, requestOrder)
                            .subscribe(new ChatLaunchCallback(ApplyDetailActivity.this, bizType),
                                    new ForestErrorCallback() {
                                        @Override
                                        public void onError(ForestException e) {
                                            ToastUtils.showToast(App.getInstance(), "查看付费资料失败");
                                        }
                                    });
                    disposables.add(disposable);

                } else if (status == PayManager.CODE_CANCEL) {
                    ToastUtils.showToastWithDuration(App.getInstance(), "支付取消！", Toast.LENGTH_LONG);
                } else {
                    ToastUtils.showToastWithDuration(App.getInstance(), "支付失败！", Toast.LENGTH_LONG);
                }
            });
            payDialog.show();
        }

        @Override
        public void onBecomeVip() {
            Intent intent = new Intent(ApplyDetailActivity.this, MemberCenterActivity.class);
            // Opens the member center with request code 49.
            startActivityForResult(intent, 49);
        }

        @Override
        public void onVerify() {
            Intent intent = new Intent(ApplyDetailActivity.this, VerifyActivity.class);
            startActivityForResult(intent, 51);
        }
    }

    /**
     * Opens a chat once paid detail arrives, taking name and account id from the response. It
     * holds the activity weakly and drops the result if the activity is gone.
     */
    static final class ChatLaunchCallback implements Consumer {
        private WeakReference<ApplyDetailActivity> mReference;
        private int bizType;

        ChatLaunchCallback(ApplyDetailActivity activity, int bizType) {
            mReference = new WeakReference<>(activity);
            this.bizType = bizType;
        }

        @Override
        public void accept(Object data) throws Exception {
            DetailBean detailBean = (DetailBean) data;
            if (mReference == null || mReference.get() == null) return;

            ApplyDetailActivity activity = mReference.get();

            switch (this.bizType) {
                case 65: //打开单聊


                    // Copies the newly unlocked contact info into the activity's detailBean so it
                    // matches what was paid for.
                    activity.detailBean.setContactInfo(detailBean.getContactInfo());

                    Intent intent = new Intent(activity, ChatMessageActivity.class);
                    intent.putExtra("sessionId", detailBean.getYunInfo().getAccid());
                    intent.putExtra("name", detailBean.getYunInfo().getName());
                    intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                    activity.startActivity(intent);
                    break;
            }
        }
    }

    /**
     * 打开单聊，对方昵称取自云信用户资料
     */
    static final class NimChatLaunchCallback implements Consumer {
        /**
         * Weak, so a late response does not keep the activity alive.
         */
        private WeakReference<ApplyDetailActivity> mReference;
        private int bizType;

        /**
         * bizType is fixed at 65 here, so the switch in accept always takes the chat branch.
         */
        NimChatLaunchCallback(ApplyDetailActivity activity) {
            mReference = new WeakReference<>(activity);
            bizType = 65;
        }

        @Override
        public void accept(Object data) throws Exception {
            DetailBean detailBean = (DetailBean) data;
            if (mReference == null || mReference.get() == null) return;

            ApplyDetailActivity activity = mReference.get();
            switch (this.bizType) {
                case 65: //打开单聊
                    // Brings the activity's detailBean up to date with the contact info the free
                    // look unlocked.
                    activity.detailBean.setContactInfo(detailBean.getContactInfo());

                    Intent intent = new Intent(activity, ChatMessageActivity.class);
                    intent.putExtra("sessionId", detailBean.getYunInfo().getAccid());
                    // Looks up the partner's profile from the NIM user service by account id. If
                    // that lookup returns null, no name extra is added to the intent.
                    NimUserInfo userInfo = NIMClient.getService(
                            UserService.class).getUserInfo(detailBean.getYunInfo().getAccid());
                    if (userInfo != null) {
                        intent.putExtra("name", userInfo.getName());
                    }
                    intent.putExtra(SessionTypeEnum.class.getSimpleName(), SessionTypeEnum.P2P);
                    activity.startActivity(intent);
                    break;
            }
        }
    }
}
