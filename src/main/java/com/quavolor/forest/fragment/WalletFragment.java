/*
 * Shows the user's wallet in one of two modes, cash or forest coins, chosen by the boolean passed
 * to newInstance. onCreate reads the mode and the stored user's gender, then subscribes to the
 * shared wallet observable. initData configures the views for the mode and requests the wallet
 * from the API, and both sources end in refreshWalletViews. Clicks open withdrawal, a recharge
 * dialog or an Alipay binding dialog. A binding is reported to the hosting activity, which must
 * implement OnAlipayBindListener, and a successful recharge reloads the wallet and credits the
 * stored user.
 */
package com.quavolor.forest.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.transition.Slide;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.WithdrawCashActivity;
import com.quavolor.forest.adapter.WalletEventAdapter;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.Wallet;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.BindAlipayDialog;
import com.quavolor.forest.widget.LineDecoration;
import com.quavolor.forest.widget.RechargeListDialog;

import app.db.DatabaseManager;
import app.pay.PayManager;
import app.state.Receiver;
import app.state.UserStore;
import app.util2.DisplayUtils;
import app.util2.PrefsStore;
import app.util2.ToastUtils;
import api.ApiClient;

import java.util.Locale;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link WalletFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class WalletFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the mode and onCreate reads it back.
     */
    private static final String ARG_TYPE = "type";

    /**
     * True shows the cash balance, commission tip and no recharge row; false shows forest coins
     * with recharge. It stays false when the fragment has no arguments.
     */
    private boolean isCash;
    private BindAlipayDialog bindAlipayDialog;
    private OnAlipayBindListener alipayListener;
    private RechargeListDialog rechargeDialog;
    private WalletEventAdapter eventAdapter;
    /**
     * Last wallet received from the API or the observable. It is null until the first load, and
     * every click path checks it before use.
     */
    private Wallet wallet;
    /**
     * Kept in a field so the exact same instance can be removed from the observable in onDestroy.
     */
    private Receiver<Wallet> walletObserver;
    Unbinder unbinder;
    @BindView(R.id.divider) View mDivider;
    @BindView(R.id.tv_wallet_tip)
    TextView mTvWalletTip;
    @BindView(R.id.tv_account_balance_title)
    TextView mTvAccountBalanceTitle;
    @BindView(R.id.tv_account_balance)
    TextView mTvAccountBalance;
    @BindView(R.id.layout_recharge)
    FrameLayout mLayoutRecharge;
    @BindView(R.id.recycler)
    RecyclerView mRecycler;
    @BindView(R.id.tv_alipay)
    TextView mTvAlipay;

    /**
     * Picks the commission rate in cash mode: 1 selects getLady() and any other value getMen(). It
     * stays 1 when no stored user is found.
     */
    private int gender = 1;

    /**
     * Must be implemented by the hosting activity; onAttach enforces this, and it receives each
     * newly bound Alipay account.
     */
    public interface OnAlipayBindListener {
        void onAlipayBound(Bundle data);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param isCash true for cash, false for forest.
     * @return A new instance of fragment WalletFragment.
     */
    public static WalletFragment newInstance(boolean isCash) {
        WalletFragment fragment = new WalletFragment();
        Bundle args = new Bundle();
        // The mode travels in the arguments Bundle, so it comes back in onCreate even when the
        // fragment is recreated with its arguments.
        args.putBoolean(ARG_TYPE, isCash);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isCash = getArguments().getBoolean(ARG_TYPE);
        }

        // The current user is looked up by the uid saved in preferences. If it is missing, gender
        // keeps its default.
        UserInfo self = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
        if(self != null) {
            gender = self.getGender();
        }
        walletObserver = wallet -> onWalletLoaded(wallet);
        UserStore.InstanceHolder.getInstance().getWalletObservable().addReceiver(walletObserver);
    }

    /**
     * A null mTvAccountBalance means the views are not bound or were already unbound, so the
     * update is dropped. A null wallet from the observable triggers a fresh API load instead of
     * clearing the screen.
     */
    private void onWalletLoaded(final Wallet data) {
        if (mTvAccountBalance == null) {
            return;
        }
        if (data == null) {
            loadWallet();
            return;
        }
        wallet = data;
        refreshWalletViews();
    }

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        final View root = inflater.inflate(R.layout.fragment_wallet, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected final void initData() {
        // Cash mode hides the recharge row and its divider. Forest mode shows them and sets the
        // tip from an HTML string resource.
        if(isCash) {
            mTvAccountBalanceTitle.setText("账户余额");
            mLayoutRecharge.setVisibility(View.GONE);
            mDivider.setVisibility(View.GONE);
        } else {
            mTvWalletTip.setText(Html.fromHtml(getString(R.string.wallet_forest_tip)));
            mTvAccountBalanceTitle.setText("森林币");
            mLayoutRecharge.setVisibility(View.VISIBLE);
            mDivider.setVisibility(View.VISIBLE);
        }
        getActivity();
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        LinearLayoutManager lm = new LinearLayoutManager(getActivity(), 1, false);
        mRecycler.setLayoutManager(lm);
        mRecycler.addItemDecoration(new LineDecoration());
        eventAdapter = new WalletEventAdapter(getActivity(), isCash);
        mRecycler.setAdapter(eventAdapter);

        // The load is started before the dialog is shown. showWalletData or the error callback
        // dismisses it.
        loadWallet();
        showLoadingDialog("数据加载中");
    }

    private void loadWallet() {
        // The API takes 0 for the cash wallet and 1 for forest coins. The subscription is added to
        // the inherited disposables collection.
        io.reactivex.disposables.Disposable d = ApiClient.getInstance().getWallet(isCash ? 0 : 1).subscribe(result -> {
            showWalletData(result);
        }, new ForestErrorCallback() {
            @Override
            public final void onError(ForestException e) {
                dismissLoadingDialog();
            }
        });
        disposables.add(d);
    }

    /**
     * The loading dialog is dismissed before the view check, so it closes even if the views are
     * already gone. The adapter's list is then replaced whole and the list slides in scrolled to
     * the top.
     */
    private void showWalletData(final Wallet data) throws Exception {
        dismissLoadingDialog();
        if (mTvAccountBalance == null) {
            return;
        }
        wallet = data;
        refreshWalletViews();
        eventAdapter.details = data.getDetailList();
        eventAdapter.notifyDataSetChanged();

        Slide slide = new Slide();
        TransitionManager.beginDelayedTransition(mRecycler, slide);
        mRecycler.scrollToPosition(0);
    }

    private void refreshWalletViews() {
        // Only the unit character gets this 18sp size. For a balance of 12.5 the text is "12.5元",
        // and the span covers index 4 up to 5, just the last character.
        int textSize = DisplayUtils.sp2px(18.0F);
        if (isCash) {
            // 1. Refresh tip
            float commission = gender == 1 ? wallet.getRate().getLady() : wallet.getRate().getMen();
            // The rate is scaled to a percentage before being substituted into the tip. For
            // example, a rate of 0.2 is passed as 20.0.
            mTvWalletTip.setText(String.format(Html.fromHtml(getString(R.string.wallet_cash_tip)).toString(), commission * 100));

            // 2. Refresh balance
            SpannableString sp = new SpannableString(wallet.getUseWalletAmount() + "元");
            sp.setSpan(new AbsoluteSizeSpan(textSize), sp.length() - 1, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvAccountBalance.setText(sp);
        } else {
            SpannableString sp = new SpannableString(wallet.getUseSenlinAmount() + "个");
            sp.setSpan(new AbsoluteSizeSpan(textSize), sp.length() - 1, sp.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvAccountBalance.setText(sp);
        }

        // 3. Refresh Alipay info
        String account = wallet.getAlipay().getAccount();
        if (!TextUtils.isEmpty(account)) {
            updateAlipayAccount(account, wallet.getAlipay().getFullName());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws during attach if the host lacks the callback, so saveAlipayAccount can call
        // alipayListener without a null check while attached.
        if (context instanceof OnAlipayBindListener) {
            alipayListener = (OnAlipayBindListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        alipayListener = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound views, which is exactly what onWalletLoaded and showWalletData
        // test before touching them.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // The receiver stays registered between onDestroyView and here, so wallet updates can
        // arrive with no views. The null check in onWalletLoaded covers that gap.
        UserStore.InstanceHolder.getInstance().getWalletObservable().removeReceiver(walletObserver);
        super.onDestroy();
    }

    @OnClick({R.id.layout_withdraw_cash, R.id.layout_recharge, R.id.tv_alipay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_withdraw_cash:
                // Withdrawal needs a loaded wallet and a saved Alipay account. The mode and the
                // whole wallet are passed to the next screen as extras.
                if (wallet == null) {
                    return;
                }
                if (TextUtils.isEmpty(wallet.getAlipay().getAccount())) {
                    ToastUtils.showToast(App.getInstance(), "请先填写支付宝帐号");
                    return;
                }

                Intent i = new Intent(getActivity(), WithdrawCashActivity.class);
                i.putExtra("isCash", isCash);
                i.putExtra(Wallet.class.getSimpleName(), wallet);
                startActivity(i);
                break;
            case R.id.layout_recharge:
                // Recharging exists only for forest coins; a cash-mode click does nothing.
                if(isCash) return;
                if (getActivity() == null || wallet == null) {
                    return;
                }
                // The dialog is built once from the wallet loaded at that moment. Later reloads do
                // not rebuild it with newer recharge options.
                if (rechargeDialog == null) {
                    rechargeDialog = new RechargeListDialog(getActivity(), disposables, wallet.getSenlin().getType(), wallet.getSenlin().getList(), (code, count) -> onRechargeCompleted(code, count));
                }
                if (!rechargeDialog.isShowing()) {
                    // The dialog shows the balance text currently on screen, unit included.
                    rechargeDialog.mBalance.setText(mTvAccountBalance.getText().toString());
                    rechargeDialog.show();
                }
                break;
            case R.id.tv_alipay:
                if (getActivity() == null || wallet == null) {
                    return;
                }
                if (bindAlipayDialog == null) {
                    // Built once; each time it opens it is prefilled from the current mTvAlipay
                    // text.
                    bindAlipayDialog = new BindAlipayDialog(getActivity(), (account, name) -> saveAlipayAccount(account, name));
                }
                if (!bindAlipayDialog.isShowing()) {
                    bindAlipayDialog.setAccountAndName(mTvAlipay.getText().toString());
                    bindAlipayDialog.show();
                }
                break;
        }
    }

    /**
     * Updates only the in-memory wallet and forwards the values to the host under "account" and
     * "name". mTvAlipay is not changed here; updateAlipayAccount is the method that sets it.
     */
    private void saveAlipayAccount(String account, String fullName) {
        wallet.getAlipay().setAccount(account);
        wallet.getAlipay().setFullName(fullName);

        Bundle data = new Bundle();
        data.putString("account", account);
        data.putString("name", fullName);
        alipayListener.onAlipayBound(data);
    }

    /**
     * Only PayManager.CODE_SUCCESS has any effect. The wallet is reloaded from the API, and the
     * stored user is credited locally. For example, virtual currency 100 with amount 30 becomes
     * 130, which is saved and pushed to user info receivers.
     */
    private void onRechargeCompleted(int code, int amount) {
        if (code == PayManager.CODE_SUCCESS) {
            loadWallet();

            UserInfo self = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
            if (self == null) {
                return;
            }
            self.setVirtualCurrency(self.getVirtualCurrency() + amount);
            DatabaseManager.getInstance().updateUserInfo(self);
            UserStore.InstanceHolder.getInstance().getUserInfoObservable().notifyReceivers(self);
        }
    }

    /**
     * Requires wallet to be loaded, since it writes into wallet's Alipay record. The label joins
     * both values, so account "acc" with name "Name" shows "acc(Name)".
     */
    public void updateAlipayAccount(String account, String fullName) {
        wallet.getAlipay().setAccount(account);
        wallet.getAlipay().setFullName(fullName);
        String name = String.format(Locale.CHINESE,"%s(%s)", account, fullName);
        mTvAlipay.setText(name);
    }
}
