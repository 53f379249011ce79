/*
 * Binds the wallet fragment's views. The constructor finds each required view by id under the
 * source view, casts it and stores it in the fragment's fields. It also routes clicks on three
 * views to the fragment's single onViewClicked handler through debouncing listeners. unbind undoes
 * this by clearing the fields, detaching the listeners and dropping the saved view references. It
 * can run only once after construction, because a second call finds the target already cleared and
 * throws.
 */
package com.quavolor.forest.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class WalletFragment_ViewBinding implements Unbinder {
  private WalletFragment target;

  /**
   * Each clickable view is kept in its own field so unbind can remove the listener that was set on
   * it.
   */
  private View viewTvAlipay;

  private View viewLayoutRecharge;

  private View viewLayoutWithdrawCash;

  public WalletFragment_ViewBinding(final WalletFragment target, View source) {
    this.target = target;

    View view;
    target.mTvWalletTip = Utils.findRequiredViewAsType(source, R.id.tv_wallet_tip, "field 'mTvWalletTip'", TextView.class);
    target.mTvAccountBalanceTitle = Utils.findRequiredViewAsType(source, R.id.tv_account_balance_title, "field 'mTvAccountBalanceTitle'", TextView.class);
    target.mTvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'mTvAccountBalance'", TextView.class);
    // Lookup and cast are separate here because one view both fills a field and gets a listener,
    // and the description names both for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.tv_alipay, "field 'mTvAlipay' and method 'onViewClicked'");
    target.mTvAlipay = Utils.castView(view, R.id.tv_alipay, "field 'mTvAlipay'", TextView.class);
    viewTvAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    view = Utils.findRequiredView(source, R.id.layout_recharge, "field 'mLayoutRecharge' and method 'onViewClicked'");
    target.mLayoutRecharge = Utils.castView(view, R.id.layout_recharge, "field 'mLayoutRecharge'", FrameLayout.class);
    viewLayoutRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The withdraw-cash layout has no field on the fragment, so the only reference to it is kept
    // here for unbind.
    view = Utils.findRequiredView(source, R.id.layout_withdraw_cash, "method 'onViewClicked'");
    viewLayoutWithdrawCash = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated unbind fail fast on the null check.
    WalletFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWalletTip = null;
    target.mTvAccountBalanceTitle = null;
    target.mTvAccountBalance = null;
    target.mTvAlipay = null;
    target.mRecycler = null;
    target.mDivider = null;
    target.mLayoutRecharge = null;

    // Removing the listeners matters because each anonymous listener captures the fragment, so the
    // views would otherwise keep it reachable.
    viewTvAlipay.setOnClickListener(null);
    viewTvAlipay = null;
    viewLayoutRecharge.setOnClickListener(null);
    viewLayoutRecharge = null;
    viewLayoutWithdrawCash.setOnClickListener(null);
    viewLayoutWithdrawCash = null;
  }
}
