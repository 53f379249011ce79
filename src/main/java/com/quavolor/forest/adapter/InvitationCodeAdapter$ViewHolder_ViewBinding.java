/*
 * Looks up the invitation code and time text views for a row and stores them in the holder,
 * clearing both on unbind.
 */
package com.quavolor.forest.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class InvitationCodeAdapter$ViewHolder_ViewBinding implements Unbinder {
    private InvitationCodeAdapter.ViewHolder holder;

    public InvitationCodeAdapter$ViewHolder_ViewBinding(InvitationCodeAdapter.ViewHolder viewHolder, View view) {
        holder = viewHolder;
        // Throws if either id is missing from the row layout or is not a TextView.
        viewHolder.mTvInvitationCode = Utils.findRequiredViewAsType(view, R.id.tv_invitation_code, "field 'mTvInvitationCode'", TextView.class);
        viewHolder.mTvTime = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    @Override
    public void unbind() {
        InvitationCodeAdapter.ViewHolder viewHolder = holder;
        // Only the first unbind clears the fields; later calls find holder null and throw
        // IllegalStateException.
        if (viewHolder != null) {
            holder = null;
            viewHolder.mTvInvitationCode = null;
            viewHolder.mTvTime = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
