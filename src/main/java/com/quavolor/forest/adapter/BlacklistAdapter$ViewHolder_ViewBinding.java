/*
 * Connects a BlacklistAdapter.ViewHolder to the avatar, nickname and option views in its row
 * layout and releases them later. The constructor looks up each required view by id and casts it
 * to the field's type, and unbind clears the fields.
 */
package com.quavolor.forest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.CircleImageView;

public class BlacklistAdapter$ViewHolder_ViewBinding implements Unbinder {
    private BlacklistAdapter.ViewHolder target;

    public BlacklistAdapter$ViewHolder_ViewBinding(BlacklistAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
        target.mOption = Utils.findRequiredViewAsType(source, R.id.option, "field 'mOption'", TextView.class);
    }

    @Override
    public void unbind() {
        BlacklistAdapter.ViewHolder target = this.target;
        // A second unbind throws because target was already cleared, so each binding can be
        // released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mNickName = null;
        target.mOption = null;
    }
}
