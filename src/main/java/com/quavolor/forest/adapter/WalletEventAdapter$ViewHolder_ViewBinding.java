/*
 * Looks up the four views of a wallet row holder by id when constructed, and clears them in
 * unbind. findRequiredViewAsType throws if a view is missing or has the wrong type, and its
 * message names the field.
 */
package com.quavolor.forest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.CircleImageView;

/**
 * 钱包详单
 */

public class WalletEventAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as already cleared.
     */
    private WalletEventAdapter.ViewHolder target;

    public WalletEventAdapter$ViewHolder_ViewBinding(WalletEventAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView
                .class);
        target.mTvEvent = Utils.findRequiredViewAsType(source, R.id.tv_event, "field 'mTvEvent'",
                TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView
                .class);
        target.mTvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'mTvMoney'",
                TextView.class);
    }

    @Override
    public void unbind() {
        WalletEventAdapter.ViewHolder target = this.target;
        // A second unbind call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mTvEvent = null;
        target.mTvTime = null;
        target.mTvMoney = null;
    }
}
