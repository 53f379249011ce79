/*
 * Binds WebviewNotitleActivity's webView field to the required view with id webView in the given
 * layout, failing if it is absent or of another type. It clears that field on unbind, and calling
 * unbind twice throws IllegalStateException.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class WebviewNotitleActivity_ViewBinding implements Unbinder {
    private WebviewNotitleActivity target;

    public WebviewNotitleActivity_ViewBinding(WebviewNotitleActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        WebviewNotitleActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.webView = null;
    }
}
