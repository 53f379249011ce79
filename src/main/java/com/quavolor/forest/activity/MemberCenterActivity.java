package com.quavolor.forest.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.MemberPriceAdapter;
import com.quavolor.forest.bean.MemberPrice;
import com.quavolor.forest.bean.RequestOrder;
import com.quavolor.forest.bean.UserCenter;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.PayDialog;

import api.ApiClient;

import app.db.DatabaseManager;
import app.pay.PayManager;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 会员中心
 * Lists the VIP plans; the pay button buys the selected one through PayDialog. After a paid order
 * the user centre is read again, and only when the server then reports the user as VIP is the
 * local user updated and RESULT_OK returned.
 */
public class MemberCenterActivity extends BaseActivity {

    /** Order type of a VIP purchase. */
    private static final int ORDER_TYPE_VIP = 1;

    private MemberPriceAdapter adapter;
    private MemberPrice selectedPrice;
    private PayDialog payDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_center);
        findViewById(R.id.iv_image).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_pay).setOnClickListener(v -> pay());
        RecyclerView recycler = findViewById(R.id.rv_member_price);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter selects the first recommended plan by itself; taps change the selection.
        adapter = new MemberPriceAdapter(this, price -> selectedPrice = price);
        recycler.setAdapter(adapter);
        Disposable disposable = ApiClient.getInstance().getVipPrices()
                .subscribe(new PricesConsumer(this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        ToastUtils.showToast(App.getInstance(), e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The member price is charged when the plan has one, otherwise the original price.
     */
    private void pay() {
        if (selectedPrice == null) {
            ToastUtils.showToast(App.getInstance(), "请选择会员套餐");
            return;
        }
        RequestOrder order = new RequestOrder();
        order.setType(ORDER_TYPE_VIP);
        order.setKey(selectedPrice.getKey());
        order.setAmount(selectedPrice.getMemberPrice() != 0 ? selectedPrice.getMemberPrice() : selectedPrice.getOriginalPrice());
        if (payDialog == null) {
            payDialog = new PayDialog(this, disposables);
        }
        payDialog.bindOrder(order, (type, code, orderId) -> onPayResult(code));
        if (!payDialog.isShowing()) {
            payDialog.show();
        }
    }

    private void onPayResult(int code) {
        if (code != PayManager.CODE_SUCCESS) {
            return;
        }
        Disposable disposable = ApiClient.getInstance().getUserCenter()
                .subscribe(new VipCheckConsumer(this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        ToastUtils.showToast(App.getInstance(), e.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Original prices are shown struck through only when some plan has a member price.
     */
    static final class PricesConsumer implements Consumer<List<MemberPrice>> {

        private WeakReference<MemberCenterActivity> mReference;

        PricesConsumer(MemberCenterActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(List<MemberPrice> prices) throws Exception {
            if (mReference == null || mReference.get() == null) return;
            MemberCenterActivity activity = mReference.get();
            for (MemberPrice price : prices) {
                if (price.getMemberPrice() != 0) {
                    activity.adapter.showOriginalPrice = true;
                }
            }
            activity.adapter.prices = prices;
            activity.adapter.notifyDataSetChanged();
        }
    }

    static final class VipCheckConsumer implements Consumer<UserCenter> {

        private WeakReference<MemberCenterActivity> mReference;

        VipCheckConsumer(MemberCenterActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(UserCenter center) throws Exception {
            if (mReference == null || mReference.get() == null) return;
            MemberCenterActivity activity = mReference.get();
            UserInfo info = center.getUserInfo();
            if (info == null || info.getIsVip() != 1) {
                return;
            }
            // Only the VIP fields are copied into the stored user, so the rest of it stays as is.
            UserInfo local = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
            local.setIsVip(1);
            local.setVipExpiredTime(info.getVipExpiredTime());
            DatabaseManager.getInstance().updateUserInfo(local);
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }
}
