/*
 * Bottom-anchored dialog that lists recharge options in a vertical RecyclerView. Tapping a row
 * calls startPay through the adapter callback, which builds a RequestOrder and opens a PayDialog.
 * The pay dialog's result comes back through onPayResult, which dismisses this dialog on success
 * and forwards every result code, with the charge's num, to the RechargeResultListener. The
 * Activity and CompositeDisposable passed in are kept and handed to each PayDialog.
 */
package com.quavolor.forest.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavolor.forest.R;
import com.quavolor.forest.adapter.RechargeAdapter;
import com.quavolor.forest.bean.RequestOrder;
import com.quavolor.forest.bean.Wallet;

import io.reactivex.disposables.CompositeDisposable;
import app.pay.PayManager;
import app.util2.DisplayUtils;

import java.util.List;

public class RechargeListDialog extends Dialog {

    private CompositeDisposable mPayCallback;
    private RechargeResultListener mResultListener;
    /**
     * Copied into every RequestOrder as its type.
     */
    private int mType;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    private Activity mActivity;
    @BindView(R.id.balance)
    public TextView mBalance;

    private View mView;

    /**
     * context has to be an Activity because it is kept for building PayDialog instances; the
     * charges list reference is handed straight to the adapter.
     */
    public RechargeListDialog(Activity context, CompositeDisposable callback, int type, List<Wallet.Senlin.Charge> charges,
                              RechargeResultListener resultListener) {
        super(context, R.style.CommonDialogTheme);
        mActivity = context;
        mPayCallback = callback;
        mType = type;
        mResultListener = resultListener;
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_recharge_list, null);
        }
        // Binding must come before mRecycler is touched below, since the @BindView fields stay
        // null until this call.
        ButterKnife.bind(this, mView);
        setCanceledOnTouchOutside(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        mRecycler.setLayoutManager(layoutManager);
        mRecycler.addItemDecoration(new LineDecoration());
        // Each row tap reaches startPay with that row's charge.
        RechargeAdapter adapter = new RechargeAdapter(context, this::startPay);
        adapter.charges = charges;
        adapter.notifyDataSetChanged();
        mRecycler.setAdapter(adapter);
        setContentView(mView);
        Window window = getWindow();
        // With no window, the early return skips sizing, gravity and animation.
        if (window == null) {
            return;
        }
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);
        // These attributes overwrite the width and height from setLayout above, so the final size
        // is the full screen width by the dialog_recharge_list_height dimension.
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = DisplayUtils.getScreenWidth();
        p.height = (int) context.getResources().getDimension(R.dimen.dialog_recharge_list_height);
        window.setAttributes(p);
    }

    @Override
    public void show() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams p = window.getAttributes();
        // The dimension is negated and used as the y offset against the bottom gravity set in the
        // constructor; it is written before super.show() so it is in the attributes when the
        // window appears.
        int y = (int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        p.y = -y; // 新位置Y坐标
        super.show();
    }

    public void startPay(Wallet.Senlin.Charge charge) {
        PayDialog dialog = new PayDialog(mActivity, mPayCallback);
        RequestOrder order = new RequestOrder();
        order.setType(mType);
        order.setKey(charge.getKey());
        // 优先展示会员价
        int huiyuanPrice = charge.getHuiyuanPrice();
        int originalPrice = charge.getOriginalPrice();
        // A nonzero huiyuanPrice wins. For example, huiyuanPrice 600 and originalPrice 800 give an
        // amount of 600, while huiyuanPrice 0 falls back to 800.
        if (huiyuanPrice != 0) {
            order.setAmount(huiyuanPrice);
        } else {
            order.setAmount(originalPrice);
        }
        // The charge is captured so the result can report its num.
        dialog.bindOrder(order, (type, code, message) -> onPayResult(charge, type, code, message));
        dialog.show();
    }

    private void onPayResult(Wallet.Senlin.Charge charge, int type, int code, String message) {
        // Only success closes this list, but the listener hears every code, failures included,
        // with the charge's num as the amount.
        if (code == PayManager.CODE_SUCCESS) {
            dismiss();
        }
        if (mResultListener != null) {
            mResultListener.result(code, charge.getNum());
        }
    }

    /**
     * 充值结果回调
     */
    public interface RechargeResultListener {
        /**
         * 支付结果
         *
         * @param code 结果码
         * @param amount 充值数量
         */
        void result(int code, int amount);
    }
}
