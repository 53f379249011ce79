/*
 * Binds the activity's view fields by id from the inflated layout and routes debounced clicks on
 * the back image to onViewClicked. unbind nulls those fields and removes the click listener. A
 * second unbind throws IllegalStateException because the target is already cleared.
 */
package com.quavolor.forest.message.system;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class SystemMessageActivity_ViewBinding implements Unbinder {
    private SystemMessageActivity target;

    private View ivImageView;

    public SystemMessageActivity_ViewBinding(SystemMessageActivity target, View source) {
        this.target = target;

        target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", RecyclerView.class);
        // The description string is used in the error message if the view is missing.
        View view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
        target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
        // The view is kept so that unbind can remove its click listener after the target's fields
        // are cleared.
        ivImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
        target.emptyView =Utils.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind() {
        SystemMessageActivity target = this.target;
        if(target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes any later unbind call fail fast.
        this.target = null;

        target.rvMessage = null;
        target.ivImage = null;
        target.txtTitle = null;
        target.btnRight = null;
        target.emptyView = null;

        ivImageView.setOnClickListener(null);
        ivImageView = null;
    }
}
