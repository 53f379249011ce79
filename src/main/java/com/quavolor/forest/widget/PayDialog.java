/*
 * Lets the user pick a payment method for an order and then starts the payment. The constructor
 * lays out the dialog and fills a RecyclerView with a PaymentAdapter. bindOrder() must then be
 * called to set the order, the result callback and whether wallet payment is offered. Confirm
 * hands the adapter's selected type, the order and the shared CompositeDisposable to
 * PayManager.pay. The result comes back through onPayResult, which notifies the callback, shows a
 * toast and dismisses.
 */
package com.quavolor.forest.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.db.DatabaseManager;
import app.pay.PayManager;
import io.reactivex.disposables.CompositeDisposable;
import app.util2.DisplayUtils;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import com.quavolor.forest.R;
import com.quavolor.forest.adapter.PaymentAdapter;
import com.quavolor.forest.bean.RequestOrder;

/**
 * 支付选择对话框
 */
public class PayDialog extends Dialog {
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.rv_payment)
    RecyclerView rvPayment;
    @BindView(R.id.confirm)
    TextView confirm;

    /**
     * Loaded from the stored user record in bindOrder(); it stays 0 until then.
     */
    private float walletBalance = 0;
    private Activity activity;
    private RequestOrder requestOrder;
    private PaymentAdapter paymentAdapter;
    private CompositeDisposable paymentListener;
    private PaymentCallback callback;    //支付结果回调

    public PayDialog(Activity activity, CompositeDisposable paymentListener) {
        super(activity, R.style.CommonDialogTheme);
        this.activity = activity;
        this.paymentListener = paymentListener;

        setContentView(R.layout.dialog_pay);
        // Must come after setContentView, because binding looks the views up in the dialog's
        // content.
        ButterKnife.bind(this);

        // Closing by an outside touch or by the close icon cancels the dialog without calling the
        // PaymentCallback.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics displayMetrics = this.activity.getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            // For example, a screen 1080 pixels wide minus a dip2px(46) of 138 leaves 942.
            params.width = width - DisplayUtils.dip2px(46.0F);
        }

        paymentAdapter = new PaymentAdapter(activity);
        rvPayment.setAdapter(paymentAdapter);
        rvPayment.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * 传入将要支付的订单数据
     */
    public final void bindOrder(RequestOrder requestOrder, PaymentCallback callback) {
        this.requestOrder = requestOrder;
        this.callback = callback;
        tvAmount.setText(getContext().getString(R.string.pay_RMB, this.requestOrder.getAmount()));

        // The balance is read again for the user id stored under "uid" each time an order is
        // bound.
        long uid = PrefsStore.getLong("uid");
        walletBalance = DatabaseManager.getInstance().getUserInfo(uid).getWallet();
        // Equal amounts count as enough: a balance of 25 against an amount of 25 enables the
        // wallet option, while 24.99 does not.
        paymentAdapter.setWalletEnabled(walletBalance >= this.requestOrder.getAmount());  //余额足够支付时提供钱包支付选项
    }


    @OnClick({R.id.iv_close, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                cancel();
                break;
            case R.id.confirm:
                int selectedType = paymentAdapter.getSelectedType();
                PayDialog dialog = PayDialog.this;
                // Requires bindOrder() to have run first, since requestOrder is passed as it is;
                // the result is routed back into onPayResult.
                PayManager.pay(activity, paymentListener, selectedType, requestOrder, (type, code, orderId) -> dialog.onPayResult(type, code, orderId));
                break;
        }
    }

    private void onPayResult(int type, int code, String orderId) {
        if (callback != null) {
            callback.callback(type, code, orderId);
        }

        // Any code other than success or cancel is reported as a failure.
        if (code == PayManager.CODE_SUCCESS) {
            ToastUtils.showToastWithDuration(activity, "支付成功！", 1);
        } else {
            if (code == PayManager.CODE_CANCEL) {
                ToastUtils.showToastWithDuration(activity, "支付取消！", 1);
            } else {
                ToastUtils.showToastWithDuration(activity, "支付失败！", 1);
            }
        }

        // Dismissal happens after the callback and the toast, for every result code.
        dismiss();
    }

    public interface PaymentCallback {
        void callback(int type, int code, String orderId);
    }
}
