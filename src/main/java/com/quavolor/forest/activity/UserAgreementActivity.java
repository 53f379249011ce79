/*
 * Shows an agreement page in a WebView, using the title and protocol URL passed as extras, with a
 * default title when none is given. Followed links stay inside the WebView, and onDestroy() tears
 * the WebView down before the base class runs its own teardown.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.R;

/**
 * 用户协议
 */

public class UserAgreementActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        mTxtTitle.setText(TextUtils.isEmpty(title) ? "城市森林协议" : title);
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);

        WebSettings webSettings = mWebView.getSettings();
        // Cached copies are used when available, with the network as the fallback. JavaScript and
        // DOM storage are enabled, and zoom is disabled.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSupportZoom(false);
        String url = getIntent().getStringExtra("protocol");

        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link in the same view and returning true keeps followed links inside
                // this screen instead of handing them to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Loading a blank page and clearing the history stop the current content. The view is
        // removed from its parent before destroy() so the layout no longer holds it, and the field
        // is nulled afterwards.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
