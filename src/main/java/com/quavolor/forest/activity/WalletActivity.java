/*
 * Shows a two-tab wallet screen, each tab a WalletFragment in a ViewPager, and handles Alipay
 * binding requests raised by those fragments. onCreate builds the tabs, titles and fragment list.
 * onAlipayBound sends the account and name to ApiClient. On success, WalletAlipayBindConsumer
 * pushes the new account into every fragment of the shared fragments list. The list is filled only
 * in onCreate, so a binding request that arrives before then is ignored.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.WalletAdapter;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.fragment.WalletFragment;

import api.ApiClient;

import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity implements WalletFragment.OnAlipayBindListener{

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.vp_wallet)
    ViewPager mVpWallet;

    /**
     * Filled once in onCreate in tab order, then read by onAlipayBound and by
     * WalletAlipayBindConsumer on a successful bind.
     */
    private List<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        // setupWithViewPager below rebuilds the tabs from the adapter's page titles, so titles and
        // fragments must stay in matching order and length.
        mTabLayout.addTab(mTabLayout.newTab());
        mTabLayout.addTab(mTabLayout.newTab());
        List<String> titles = new ArrayList<>();
        titles.add("现金");
        titles.add("森林币");
        fragments = new ArrayList<>();
        fragments.add(WalletFragment.newInstance(true));
        fragments.add(WalletFragment.newInstance(false));
        mVpWallet.setAdapter(new WalletAdapter(getSupportFragmentManager(), titles, fragments));
        mTabLayout.setupWithViewPager(mVpWallet);

        mTxtTitle.setText("钱包");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public final void onAlipayBound(Bundle bundle) {
        // Before onCreate has built the fragments there is nothing to update, so no request is
        // sent.
        if (fragments == null) {
            return;
        }
        final String account = bundle.getString("account");
        final String name = bundle.getString("name");
        Disposable subscription = ApiClient.getInstance().bindAlipayAccount(account, name)
                .subscribe(new WalletAlipayBindConsumer(this, account, name), new ForestErrorCallback() {
                    @Override
                    public final void onError(ForestException exception) {
                        ToastUtils.showToast(App.getInstance(), "绑定支付宝帐号失败");
                    }
                });
        disposables.add(subscription);
    }

    /**
     * Holds the activity weakly so a pending request does not keep it alive; if it has been
     * collected, the result is dropped with no toast. Every entry of fragments is cast to
     * WalletFragment, so the list may hold only that type.
     */
    static final class WalletAlipayBindConsumer implements Consumer {
        private WeakReference<WalletActivity>           mReference;
        private String account;
        private String mName;

        WalletAlipayBindConsumer(WalletActivity activity, String account, String name) {
            mReference = new WeakReference<>(activity);
            this.account = account;
            mName = name;
        }

        @Override
        public final void accept(Object result) throws Exception {
            if (mReference != null && mReference.get() != null) {
                for (Fragment fragment : mReference.get().fragments) {
                    WalletFragment walletFragment = (WalletFragment) fragment;
                    walletFragment.updateAlipayAccount(account, mName);
                }
                ToastUtils.showToast(App.getInstance(), "绑定支付宝帐号成功");
            }
        }
    }
}
