/*
 * Looks up the four views a friends row needs by id and stores them in the holder's fields, then
 * clears them again on unbind.
 */
package com.quavolor.forest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.CircleImageView;

public class FriendsAdapter$ViewHolder_ViewBinding implements Unbinder {
    private FriendsAdapter.ViewHolder holder;

    public FriendsAdapter$ViewHolder_ViewBinding(FriendsAdapter.ViewHolder viewHolder, View view) {
        holder = viewHolder;
        // Each lookup throws if the id is absent or the view has another type; the string names
        // the field in that error.
        viewHolder.mAvatar = Utils.findRequiredViewAsType(view, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        viewHolder.mNickName = Utils.findRequiredViewAsType(view, R.id.nick_name, "field 'mNickName'", TextView.class);
        viewHolder.mRegisterTime = Utils.findRequiredViewAsType(view, R.id.register_time, "field 'mRegisterTime'", TextView.class);
        viewHolder.mStatus = Utils.findRequiredViewAsType(view, R.id.status, "field 'mStatus'", TextView.class);
    }

    @Override
    public void unbind() {
        FriendsAdapter.ViewHolder viewHolder = holder;
        // Nulling holder first makes the object single-use, because a second unbind finds null and
        // throws.
        if (viewHolder != null) {
            holder = null;
            viewHolder.mAvatar = null;
            viewHolder.mNickName = null;
            viewHolder.mRegisterTime = null;
            viewHolder.mStatus = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
