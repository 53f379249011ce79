/*
 * Connects a MyAlbumAdapter.ViewHolder to the four views of its item layout, and disconnects them
 * later. The constructor looks up the photo, video marker, label and owner-mark views by id and
 * assigns them to the holder, and unbind sets those fields back to null.
 */
package com.quavolor.forest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class MyAlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
    private MyAlbumAdapter.ViewHolder target;

    public MyAlbumAdapter$ViewHolder_ViewBinding(MyAlbumAdapter.ViewHolder target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if source lacks the id or the view
        // found has a different type.
        target.mPhoto = Utils.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", ImageView.class);
        target.mVideo = Utils.findRequiredViewAsType(source, R.id.video, "field 'mVideo'", ImageView.class);
        target.mLabel = Utils.findRequiredViewAsType(source, R.id.label, "field 'mLabel'", TextView.class);
        target.mMyself = Utils.findRequiredViewAsType(source, R.id.myself, "field 'mMyself'", ImageView.class);
    }

    @Override
    public void unbind() {
        MyAlbumAdapter.ViewHolder target = this.target;
        // Unbinding works once: the target reference is cleared first, so a second call reaches
        // this check and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPhoto = null;
        target.mVideo = null;
        target.mLabel = null;
        target.mMyself = null;
    }
}
