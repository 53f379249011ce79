/*
 * Binds MessagePushActivity's views and click handlers by id. The constructor looks up each
 * required view in source, casts it to the declared field type and stores it on the target, then
 * wires the back arrow and btn_right to onViewClicked. unbind undoes this by clearing the target's
 * fields and both click listeners, and it can be called only once.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.SwitchItem;

public class MessagePushActivity_ViewBinding implements Unbinder
{
    /**
     * Set by the constructor and cleared by unbind; a null value is how unbind detects a second
     * call.
     */
    private MessagePushActivity target;
    /**
     * The two clickable views are kept here, not on the target, so unbind can remove their
     * listeners; btn_right has no field on the activity.
     */
    private View                 btnRightView;
    private View                 ivImageView;

    public MessagePushActivity_ViewBinding(MessagePushActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with the given description if the id is missing from the layout.
        // This view is both the mIvImage field and a click source, so it is cast for the field and
        // also remembered in ivImageView.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'mIvImage' and method 'onViewClicked'");
        target.mIvImage = Utils.castView(view, R.id.iv_image, "field 'mIvImage'", ImageView.class);
        ivImageView = view;
        // ButterKnife's debouncing listener drops clicks that follow too closely on one already
        // handled. It forwards the clicked view to onViewClicked so the activity can switch on its
        // id.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType combines lookup and cast, failing if the view is absent or of
        // another type; each SwitchItem field must resolve for the activity's listener binding to
        // work.
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        target.mLayoutRevenueAlert = Utils.findRequiredViewAsType(source,
                                                                  R.id.layout_revenue_alert,
                                                                  "field 'mLayoutRevenueAlert'",
                                                                  SwitchItem.class);
        target.mLayoutViewApplication = Utils.findRequiredViewAsType(source,
                                                                     R.id.layout_view_application,
                                                                     "field 'mLayoutViewApplication'",
                                                                     SwitchItem.class);
        target.mLayoutBroadcast = Utils.findRequiredViewAsType(source,
                                                               R.id.layout_broadcast,
                                                               "field 'mLayoutBroadcast'",
                                                               SwitchItem.class);
        target.mLayoutConnectMic = Utils.findRequiredViewAsType(source,
                                                                R.id.layout_connect_mic,
                                                                "field 'mLayoutConnectMic'",
                                                                SwitchItem.class);
        target.mLayoutAppraiseNotice = Utils.findRequiredViewAsType(source,
                                                                    R.id.layout_appraise_notice,
                                                                    "field 'mLayoutAppraiseNotice'",
                                                                    SwitchItem.class);
        target.mLayoutForest = Utils.findRequiredViewAsType(source,
                                                            R.id.layout_forest,
                                                            "field 'mLayoutForest'",
                                                            SwitchItem.class);
        target.mLayoutAccount = Utils.findRequiredViewAsType(source,
                                                             R.id.layout_account,
                                                             "field 'mLayoutAccount'",
                                                             SwitchItem.class);
        // btn_right is looked up only to attach the click forwarder; onViewClicked takes no action
        // for its id.
        view = Utils.findRequiredView(source, R.id.btn_right, "method 'onViewClicked'");
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying target into a local and nulling the field first makes a second unbind throw
        // instead of touching already cleared fields.
        MessagePushActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvImage = null;
        target.mTxtTitle = null;
        target.mLayoutRevenueAlert = null;
        target.mLayoutViewApplication = null;
        target.mLayoutBroadcast = null;
        target.mLayoutConnectMic = null;
        target.mLayoutAppraiseNotice = null;
        target.mLayoutForest = null;
        target.mLayoutAccount = null;

        // Listeners are removed before the references are dropped so these views no longer call
        // into the activity.
        ivImageView.setOnClickListener(null);
        ivImageView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
