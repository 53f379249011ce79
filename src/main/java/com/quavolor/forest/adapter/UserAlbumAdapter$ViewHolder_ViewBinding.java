/*
 * Binds the four views of a UserAlbumAdapter.ViewHolder (photo image, mask, type icon and label)
 * by looking each one up by id in the row view, and clears them again in unbind. A second unbind
 * throws IllegalStateException, because the first call sets the stored holder reference to null.
 */
package com.quavolor.forest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class UserAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
    private UserAlbumAdapter.ViewHolder viewHolder;

    public UserAlbumAdapter$ViewHolder_ViewBinding(UserAlbumAdapter.ViewHolder holder, View source) {
        this.viewHolder = holder;

        holder.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", ImageView.class);
        // The mask is looked up as a plain View with no type conversion, matching its View-typed
        // field.
        holder.mMask = Utils.findRequiredView(source, R.id.mask, "field 'mMask'");
        holder.mType = Utils.findRequiredViewAsType(source, R.id.type, "field 'mType'", ImageView.class);
        holder.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        UserAlbumAdapter.ViewHolder holder = this.viewHolder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.viewHolder = null;

        holder.mPhoto = null;
        holder.mMask = null;
        holder.mType = null;
        holder.mLabel = null;
    }
}
