/*
 * Drives the wallet screens end to end against the test backend: each test signs up a fresh user
 * and reaches the wallet from the splash screen through openWallet. It then taps views and checks
 * toasts, dialog contents and the wallet values read back through ApiClient. page and text are the
 * shared lookups: page gives a tab's fragment view by index, and text reads a TextView under a
 * root. Balances and server calls finish asynchronously, so every check that depends on them goes
 * through waitFor rather than a direct assertion.
 */
package com.quavolor.forest.activity;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavolor.forest.BackendRun;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, Alipay, withdraw or exchange, recharge. */
public class WalletActivityTest extends BackendRun {

    /**
     * Starts from the splash screen, as a launch would, then goes through the user tab to the
     * wallet entry; each next call takes the activity the step before it started.
     */
    private WalletActivity openWallet() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = next(MainActivity.class);
        tap(main.findViewById(R.id.tab_user));
        tap(main.findViewById(R.id.layout_wallet));
        return next(WalletActivity.class);
    }

    /** The page of a tab: 0 cash, 1 forest coins. */
    private static View page(WalletActivity wallet, int tab) {
        // Relies on the fragment manager listing the tab fragments in tab order, so index 0 is the
        // cash page and 1 the coins page.
        Fragment fragment = wallet.getSupportFragmentManager().getFragments().get(tab);
        return fragment.getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A paid order, as the payment service would report it; only test code may do this. */
    @Test
    public void bindAlipayThenItIsShown() {
        signUp("13060000101", 0);
        WalletActivity wallet = openWallet();
        View cash = page(wallet, 0);
        // The balance arrives from the server after the page opens, so this waits for the
        // formatted "0.0元" text instead of asserting at once.
        waitFor(() -> text(cash, R.id.tv_account_balance).equals("0.0元"));
        // The tip text is also the failure message, so a mismatch shows what was actually
        // rendered.
        assertTrue(text(cash, R.id.tv_wallet_tip), text(cash, R.id.tv_wallet_tip).contains("30"));
        tap(cash.findViewById(R.id.layout_withdraw_cash));
        // With no Alipay account bound, withdrawing is refused with this toast and no new screen.
        assertEquals("请先填写支付宝帐号", ShadowToast.getTextOfLatestToast());

        tap(cash.findViewById(R.id.tv_alipay));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_account)).setText("a@b.cn");
        tap(dialog.findViewById(R.id.confirm));
        // The dialog checks the name only after an account is entered, so this toast proves the
        // account passed and the name is what is missing.
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("张三");
        tap(dialog.findViewById(R.id.confirm));
        waitFor(() -> "绑定支付宝帐号成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("a@b.cn(张三)", text(page(wallet, 1), R.id.tv_alipay));
        // Confirms on the server that the binding was stored, not only shown.
        assertEquals("a@b.cn", await(ApiClient.getInstance().getWallet(0)).getAlipay().getAccount());
    }

    @Test
    public void rechargeEndsUnpaid() {
        signUp("13060000102", 0);
        WalletActivity wallet = openWallet();
        View coins = page(wallet, 1);
        waitFor(() -> text(coins, R.id.tv_account_balance).equals("0个"));
        tap(coins.findViewById(R.id.layout_recharge));
        RecyclerView packs = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        // Robolectric does not lay out a dialog's list by itself; without this measure and layout,
        // findViewHolderForAdapterPosition returns null.
        packs.measure(0, 0);
        packs.layout(0, 0, 1000, 1000);
        tap(packs.findViewHolderForAdapterPosition(0).itemView);
        Dialog pay = ShadowDialog.getLatestDialog();
        // The first pack's payment dialog shows an amount containing 6.
        assertTrue(((TextView) pay.findViewById(R.id.tv_amount)).getText().toString().contains("6"));
        tap(pay.findViewById(R.id.confirm));
        waitFor(() -> "支付取消！".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled payment leaves the coin balance at 0.
        assertEquals(0, await(ApiClient.getInstance().getWallet(1)).getUseSenlinAmount());
    }

    @Test
    public void exchangeCoinsWithItsLimitsAndPreview() {
        signUp("13060000103", 0);
        // Alipay is bound through the API first, so the withdraw entry opens the exchange screen
        // instead of the toast seen in bindAlipayThenItIsShown.
        await(ApiClient.getInstance().bindAlipayAccount("c@d.cn", "李四"));
        paidOrder(2, "coin300", 0, 28);
        WalletActivity wallet = openWallet();
        View coins = page(wallet, 1);
        waitFor(() -> text(coins, R.id.tv_account_balance).equals("300个"));
        tap(coins.findViewById(R.id.layout_withdraw_cash));
        WithdrawCashActivity withdraw = next(WithdrawCashActivity.class);
        EditText amount = withdraw.findViewById(R.id.et_money);

        // Below the minimum: 50 coins is rejected before any server call.
        amount.setText("50");
        tap(withdraw.findViewById(R.id.confirm));
        assertEquals("单笔提现森林币数量不得少于100个", ShadowToast.getTextOfLatestToast());
        // 400 is more than the 300 coins held, so it is over the limit.
        amount.setText("400");
        tap(withdraw.findViewById(R.id.confirm));
        assertEquals("超出可提现额度", ShadowToast.getTextOfLatestToast());

        // The preview updates as the text changes: 150 coins at 100 coins per yuan give 1.50元.
        amount.setText("150");
        assertEquals("当前汇率：100 森林币兑换 1 元", text(withdraw.getWindow().getDecorView(), R.id.tv_withdraw_tip));
        assertEquals("折合现金1.50元", text(withdraw.getWindow().getDecorView(), R.id.tv_fee));
        tap(withdraw.findViewById(R.id.confirm));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // 300 held minus 150 exchanged leaves 150 on the server.
        assertEquals(150, await(ApiClient.getInstance().getWallet(1)).getUseSenlinAmount());
        ShadowDialog.getLatestDialog().dismiss();
        // Running the queued main-thread work after the dismiss lets the screen's close step
        // happen.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(withdraw.isFinishing());
    }

    @Test
    public void withdrawCashWithFeePreview() {
        UserInfo her = signUp("13060000104", 1);
        signUp("13060000105", 0);
        // He pays 20 to see her contact; she keeps 80%.
        paidOrder(5, "", (int) her.getUid(), 20);
        await(ApiClient.getInstance().loginByMobile("13060000104", "abc123"));
        await(ApiClient.getInstance().bindAlipayAccount("e@f.cn", "王五"));
        WalletActivity wallet = openWallet();
        View cash = page(wallet, 0);
        // She keeps 80% of the 20 paid: 20 × 0.8 = 16, shown as "16.0元".
        waitFor(() -> text(cash, R.id.tv_account_balance).equals("16.0元"));
        tap(cash.findViewById(R.id.layout_withdraw_cash));
        WithdrawCashActivity withdraw = next(WithdrawCashActivity.class);
        tap(withdraw.findViewById(R.id.confirm));
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());

        ((EditText) withdraw.findViewById(R.id.et_money)).setText("10");
        // The fee is taken on top of the amount, so withdrawing 10 leaves 16 − 10 − 2 = 6, as
        // checked below.
        assertEquals("额外扣除2.00元的手续费", text(withdraw.getWindow().getDecorView(), R.id.tv_fee));
        tap(withdraw.findViewById(R.id.confirm));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(6.0f, await(ApiClient.getInstance().getWallet(0)).getUseWalletAmount(), 0.001f);
    }
}
