/*
 * Connects a PaymentAdapter.PaymentHolder to the icon, name and check box views of its row, and
 * disconnects them again. The constructor assigns each view found by id to the holder, and unbind
 * sets those fields back to null.
 */
package com.quavolor.forest.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;

public class PaymentAdapter$PaymentHolder_ViewBinding implements Unbinder {
    private PaymentAdapter.PaymentHolder target;

    public PaymentAdapter$PaymentHolder_ViewBinding(PaymentAdapter.PaymentHolder target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw, naming the field.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    }

    @Override
    public void unbind() {
        PaymentAdapter.PaymentHolder target = this.target;
        // Only one unbind is allowed; because the target is cleared, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvName = null;
        target.checkBox = null;
    }
}
