/*
 * Looks up the container, list and cancel views of a PublishAppointmentDialog and stores them on
 * its fields, failing if any id is absent from source. unbind clears them and throws on a second
 * call. No click listeners are attached here, so the dialog wires up its own.
 */
package com.quavolor.forest.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class PublishAppointmentDialog_ViewBinding implements Unbinder {
    private PublishAppointmentDialog target;

    public PublishAppointmentDialog_ViewBinding(PublishAppointmentDialog target, View source) {
        this.target = target;

        // Found as a plain View, so no cast is checked for this field.
        target.viewDialog = Utils.findRequiredView(source, R.id.view_dialog, "field 'viewDialog'");
        target.rcvDialogList = Utils.findRequiredViewAsType(source, R.id.rcv_dialog_list, "field 'rcvDialogList'", RecyclerView.class);
        target.ivDialogCancel = Utils.findRequiredViewAsType(source, R.id.iv_dialog_cancel, "field 'ivDialogCancel'", ImageView.class);
    }

    @Override
    public void unbind() {
        PublishAppointmentDialog target = this.target;
        // A second call finds target already null and throws, so unbind can be used only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewDialog = null;
        target.rcvDialogList = null;
        target.ivDialogCancel = null;
    }
}
