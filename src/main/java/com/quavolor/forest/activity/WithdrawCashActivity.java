/*
 * Lets the user request a withdrawal of either cash or senlin amount from a Wallet passed in the
 * starting intent, chosen by the isCash extra. onCreate sets the labels, input filter and limits
 * from the wallet. As text is typed, moneyWatcher switches tv_fee between an all-amount button and
 * a live fee or conversion readout. Confirm runs validateAmount and then the matching ApiClient
 * call. On success the local UserInfo balance is reduced, UserStore observers are notified, and a
 * dialog is shown; dismissing it returns RESULT_OK and finishes.
 */
package com.quavolor.forest.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.ResultObject;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.Wallet;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.BindAlipayDialog;
import com.quavolor.forest.widget.AutoDismissSuccessDialog;

import api.ApiClient;

import app.db.DatabaseManager;
import app.state.UserStore;
import app.util2.PrefsStore;
import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class WithdrawCashActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.tv_total)
    TextView mTvTotal;
    @BindView(R.id.et_money)
    EditText mEtMoney;
    @BindView(R.id.tv_fee)
    TextView mTvFee;
    @BindView(R.id.tv_alipay)
    TextView mTvAlipay;
    @BindView(R.id.confirm)
    TextView mConfirm;
    @BindView(R.id.tv_withdraw_tip)
    TextView tvWithdrawTip;

    private boolean isCash;

    /**
     * Stays 1 when no stored UserInfo exists; 1 selects the getLady fee rate in moneyWatcher, any
     * other value the getMen rate.
     */
    private int gender = 1;
    /**
     * Read once from the wallet in onCreate; these set the all-amount fill value and the upper
     * limit in validateAmount.
     */
    private float walletAmount;
    private int senlinAmount;
    private Wallet wallet;

    private AutoDismissSuccessDialog submittedDialog;
    private BindAlipayDialog bindAlipayDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_cash);
        ButterKnife.bind(this);

        mTxtTitle.setText("申请提现");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);

        UserInfo userInfo = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
        if (userInfo != null) {
            gender = userInfo.getGender();
        }
        isCash = getIntent().getBooleanExtra("isCash", true);
        wallet = getIntent().getParcelableExtra(Wallet.class.getSimpleName());
        walletAmount = wallet.getUseWalletAmount();
        senlinAmount = wallet.getUseSenlinAmount();

        // Produces account(fullName), the same shape WithdrawAlipayBindConsumer later passes to
        // showAlipayAccount.
        String alipayAccount = String.format(Locale.CHINESE, "%s(%s)", wallet.getAlipay().getAccount(), wallet.getAlipay().getFullName());
        if (isCash) {
            mTvTitle.setText("金额（元）");
            mTvTotal.setText(String.format(Locale.US, "当前可提现金额%.2f元", walletAmount));
            mTvFee.setText("全部提现");
            mTvFee.setEnabled(true);
            mTvTotal.setVisibility(View.VISIBLE);
            // Cash input accepts digits and a decimal point; the senlin branch accepts digits
            // only, which is what lets withdrawSenlinbi parse the amount with Integer.valueOf.
            mEtMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        } else {
            mTvTitle.setText("森林币");
            mTvTotal.setText(String.format(Locale.US, "当前可提现森林币%d", senlinAmount));
            mTvFee.setText("全部提现");
            mTvFee.setEnabled(true);
            mTvTotal.setVisibility(View.VISIBLE);
            mEtMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        }
        showAlipayAccount(alipayAccount);
        mEtMoney.addTextChangedListener(moneyWatcher);
        // The tip shows getSenlinbiWallet, the same value enforced as the minimum per senlin
        // withdrawal on confirm.
        tvWithdrawTip.setText(getString(R.string.withdraw_cash_tip, wallet.getRate().getSenlinbiWallet()));
    }

    /**
     * The text ends in an ideographic space plus a two-character change link, and only those last
     * two characters get the clickable span. LinkMovementMethod is needed for the span to receive
     * taps. AlipayAccountClickSpan strips this label and suffix by fixed lengths, so changing the
     * template means changing those offsets.
     */
    private void showAlipayAccount(String alipayAccount) {
        if (!TextUtils.isEmpty(alipayAccount)) {
            String alipay = String.format(Locale.CHINESE, "当前提现人支付宝账号：%s\u3000更改", alipayAccount);
            final SpannableString spannableString = new SpannableString(alipay);
            spannableString.setSpan(new AlipayAccountClickSpan(), alipay.length() - 2, alipay.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvAlipay.setText(spannableString);
            mTvAlipay.setMovementMethod(LinkMovementMethod.getInstance());
            mTvAlipay.setHighlightColor(Color.TRANSPARENT);
        }
    }

    @OnClick({R.id.iv_image, R.id.tv_fee, R.id.confirm})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        // Dispatches on view id: confirm validates and submits, the back arrow leaves, and tv_fee
        // fills in the whole available amount.
        if (viewId != R.id.confirm) {
            if (viewId != R.id.iv_image) {
                if (viewId == R.id.tv_fee) {
                    // 全部提现
                    if (isCash) {
                        // For example, a walletAmount of 12.5 fills 12.50. Setting the text also
                        // fires moneyWatcher, which disables tv_fee and replaces its label with
                        // the fee readout.
                        mEtMoney.setText(String.format(Locale.US, "%.2f", walletAmount));
                    } else {
                        mEtMoney.setText(String.format(Locale.US, "%d", senlinAmount));
                    }
                    mEtMoney.setSelection(mEtMoney.length());
                }
            } else {
                onBackPressed();
            }
        } else {
            final String amount = mEtMoney.getText().toString();
            // validateAmount shows its own toast when it rejects, so nothing else happens here on
            // failure.
            if (validateAmount(amount)) {
                if (isCash) {
                    // 提现
                    Disposable subscription = ApiClient.getInstance().withdrawUser(Float.valueOf(amount)).subscribe(new Consumer() {
                        @Override
                        public final void accept(Object result) throws Exception {
                            withdrawWallet(amount, (ResultObject) result);
                        }
                    }, new ForestErrorCallback() {
                        @Override
                        public final void onError(ForestException exception) {
                            ToastUtils.showToast(App.getInstance(), "提现失败");
                        }
                    });
                    disposables.add(subscription);
                } else {
                    float value = Float.valueOf(amount);
                    // A senlin amount below getSenlinbiWallet is rejected before any request, for
                    // example 50 against a minimum of 100.
                    if (value < wallet.getRate().getSenlinbiWallet()) {
                        ToastUtils.showToast(App.getInstance(),
                                String.format(Locale.CHINA, "单笔提现森林币数量不得少于%d个", wallet.getRate().getSenlinbiWallet()));
                        return;
                    }
                    // 兑现
                    Disposable subscription = ApiClient.getInstance().withdrawSenlinbi(value).subscribe(new Consumer() {
                        @Override
                        public final void accept(Object result) throws Exception {
                            withdrawSenlinbi(amount, (ResultObject) result);
                        }
                    }, new ForestErrorCallback() {
                        @Override
                        public final void onError(ForestException exception) {
                            ToastUtils.showToast(App.getInstance(), "提现失败");
                        }
                    });
                    disposables.add(subscription);
                }
            }
        }
    }

    /**
     * Runs after the server accepts a cash withdrawal and needs a stored UserInfo for the current
     * uid. It subtracts the amount from the stored wallet and saves the record. It then notifies
     * user-info observers with the new record and wallet observers with null, so a stored 20.0 and
     * amount 5.5 leave 14.5.
     */
    private void withdrawWallet(String amount, ResultObject result) throws Exception {
        UserInfo userInfo = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
        float walletAmount = userInfo.getWallet() - Float.valueOf(amount);
        userInfo.setWallet(walletAmount);
        DatabaseManager.getInstance().updateUserInfo(userInfo);
        UserStore.InstanceHolder.getInstance().getUserInfoObservable().notifyReceivers(userInfo);
        UserStore.InstanceHolder.getInstance().getWalletObservable().notifyReceivers(null);
        showSubmittedDialog();
    }

    /**
     * Same flow as withdrawWallet, but it lowers the virtual currency count by the integer amount;
     * for example, 300 and amount 120 leave 180.
     */
    private void withdrawSenlinbi(String amount, ResultObject result) throws Exception {
        UserInfo userInfo = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
        int senlinbi = userInfo.getVirtualCurrency() - Integer.valueOf(amount);
        userInfo.setVirtualCurrency(senlinbi);
        DatabaseManager.getInstance().updateUserInfo(userInfo);
        UserStore.InstanceHolder.getInstance().getUserInfoObservable().notifyReceivers(userInfo);
        UserStore.InstanceHolder.getInstance().getWalletObservable().notifyReceivers(null);
        showSubmittedDialog();
    }

    /**
     * Returns true only for non-empty text that parses as a float and does not exceed the current
     * mode's balance. An amount over the limit also clears the input, which through moneyWatcher
     * restores the total line and the all-amount button. Text that cannot parse, such as a lone
     * decimal point, is reported and rejected.
     */
    private boolean validateAmount(String rawAmount) {
        // 校验数量
        if (TextUtils.isEmpty(rawAmount)) {
            ToastUtils.showToast(App.getInstance(), "请输入提现金额");
            return false;
        }
        try {
            float amount = Float.valueOf(rawAmount);
            float limit = isCash ? walletAmount : senlinAmount;
            if (amount > limit) {
                ToastUtils.showToast(App.getInstance(), "超出可提现额度");
                mEtMoney.setText("");
                return false;
            }
        } catch (NumberFormatException e) {
            ToastUtils.showToast(App.getInstance(), "数据异常，请退出重试");
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Empty text shows the available total and re-enables tv_fee as the all-amount button. Any
     * text hides the total, disables tv_fee and reuses it to show the fee or converted cash for
     * the typed amount.
     */
    private final TextWatcher moneyWatcher = new TextWatcher() {

        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing
        }

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing
        }

        @Override
        public final void afterTextChanged(Editable s) {
            if (s == null || s.length() == 0) {
                if (mTvTotal.getVisibility() == View.GONE) {
                    mTvTotal.setVisibility(View.VISIBLE);
                }
                if (!mTvFee.isEnabled()) {
                    mTvFee.setEnabled(true);
                    mTvFee.setText("全部提现");
                }
                if (mTvUnit.getVisibility() == View.VISIBLE) {
                    mTvUnit.setVisibility(View.GONE);
                }
                return;
            }
            if (mTvTotal.getVisibility() == View.VISIBLE) {
                mTvTotal.setVisibility(View.GONE);
            }
            if (mTvFee.isEnabled()) {
                mTvFee.setEnabled(false);
            }
            try {
                if (isCash) {
                    // The fee is the selected rate times the typed amount, so a rate of 0.02 and
                    // input 50 shows 1.00.
                    float fee;   // 手续费
                    if (gender == 1) {
                        fee = wallet.getRate().getLady(); // 女
                    } else {
                        fee = wallet.getRate().getMen();  // 男
                    }
                    mTvFee.setText(String.format(Locale.CHINESE, "额外扣除%.2f元的手续费", fee * Float.valueOf(s.toString())));
                } else {
                    // 兑现
                    float cash = Float.valueOf(s.toString());
                    mTvFee.setText(String.format(Locale.CHINESE, "折合现金%.2f元", cash / wallet.getRate().getSenlinbi()));
                }
            } catch (NumberFormatException e) {
                ToastUtils.showToast(App.getInstance(), "输入错误");
                e.printStackTrace();
            }

            // The unit label is shown only in cash mode and only while there is input.
            if (isCash && mTvUnit.getVisibility() == View.GONE) {
                mTvUnit.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Creates the bind dialog once and reuses it on later taps, and draws the change link in its
     * own color.
     */
    final class AlipayAccountClickSpan extends ClickableSpan {

        @Override
        public final void onClick(View widget) {
            if (bindAlipayDialog == null) {
                bindAlipayDialog = new BindAlipayDialog(WithdrawCashActivity.this, new BindAlipayDialog.AlipayConfirmListener() {

                    @Override
                    public final void confirm(final String account, final String name) {
                       bindAlipay(account, name);
                    }
                });
            }
            if (!bindAlipayDialog.isShowing()) {
                String rawText = mTvAlipay.getText().toString();
                // strip the leading label and the trailing change link
                bindAlipayDialog.setAccountAndName(rawText.substring(11, rawText.length() - 3));
                bindAlipayDialog.show();
            }
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#21A4FF"));
        }
    }

    /**
     * Sends the new account and name to the server. On success WithdrawAlipayBindConsumer updates
     * the screen and the wallet; on failure a toast is shown. The subscription joins the inherited
     * disposables.
     */
    private void bindAlipay(final String account, final String name) {
        Disposable subscription = ApiClient.getInstance().bindAlipayAccount(account, name)
                .subscribe(new WithdrawAlipayBindConsumer(this, account, name), new ForestErrorCallback() {
                    @Override
                    public final void onError(ForestException exception) {
                        ToastUtils.showToast(App.getInstance(), "绑定支付宝帐号失败");
                    }
                });
        disposables.add(subscription);
    }

    /**
     * Only while the activity is still reachable through the weak reference does it redraw the
     * Alipay line, store the account and name in the wallet, and publish that wallet to wallet
     * observers.
     */
    final class WithdrawAlipayBindConsumer implements Consumer {
        private WeakReference<WithdrawCashActivity>     mReference;
        private String account;
        private String mName;

        WithdrawAlipayBindConsumer(WithdrawCashActivity activity, String account, String name) {
            mReference = new WeakReference<>(activity);
            this.account = account;
            mName = name;
        }

        @Override
        public final void accept(Object result) throws Exception {
            if (mReference != null && mReference.get() != null) {
                showAlipayAccount(String.format(Locale.CHINESE, "%s(%s)", account, mName));
                mReference.get().wallet.getAlipay().setAccount(account);
                mReference.get().wallet.getAlipay().setFullName(mName);
                UserStore.InstanceHolder.getInstance().getWalletObservable().notifyReceivers(mReference.get().wallet);
                ToastUtils.showToast(App.getInstance(), "绑定支付宝帐号成功");
            }
        }
    }

    /**
     * Builds the dialog and its message once and returns early if it is already showing. The
     * dismiss listener set after show is what ends the activity.
     */
    private void showSubmittedDialog() {
        if (submittedDialog == null) {
            submittedDialog = new AutoDismissSuccessDialog(this, (int) getResources().getDimension(R.dimen.dialog_withdraw_apply_submitted_height));
            String message = getString(R.string.withdraw_apply_submitted);
            submittedDialog.messageView.setText(message == null ? "" : message);
        }
        if (submittedDialog.isShowing()) {
            return;
        }
        submittedDialog.show();
        submittedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialog) {
                onSubmitDialogDismissed(dialog);
            }
        });
    }

    private void onSubmitDialogDismissed(DialogInterface dialog) {
        setResult(RESULT_OK);
        finish();
    }
}
