/*
 * Connects PublishAppointmentActivity's view fields to the views of an inflated layout and sends
 * clicks on five of those views to the activity's onViewClicked(View). The constructor looks up
 * each view by id in source and casts it to the field's type. For each clickable view, it keeps
 * the view in a private field and attaches a listener that passes the clicked view on. unbind
 * reverses this: it nulls the activity's fields, detaches every listener and drops the kept views.
 * It may run only once, after construction.
 */
package com.quavolor.forest.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.EditTextWithScrollView;
import com.quavolor.forest.widget.SwitchView;

public class PublishAppointmentActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity only between construction and unbind; a null target marks the bindings as
     * already cleared.
     */
    private PublishAppointmentActivity target;

    /**
     * Each kept view exists so unbind can remove the listener attached in the constructor; each is
     * assigned once per binding.
     */
    private View viewIvImage;

    private View viewTvPublilshSure;

    private View viewTvPublishCity;

    private View viewTvPublishDate;

    private View viewTvPublishTime;

    public PublishAppointmentActivity_ViewBinding(final PublishAppointmentActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, using this description in its message, so
        // a layout lacking any of these ids cannot be bound at all.
        view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
        target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", ImageView.class);
        viewIvImage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view calls the same onViewClicked(View) with itself as the
                // argument, so the activity must tell the clicks apart from the passed view.
                target.onViewClicked(v);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_publish_city, "field 'tvPublishCity' and method 'onViewClicked'");
        target.tvPublishCity = Utils.castView(view, R.id.tv_publish_city, "field 'tvPublishCity'", TextView.class);
        viewTvPublishCity = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish_date, "field 'tvPublishDate' and method 'onViewClicked'");
        target.tvPublishDate = Utils.castView(view, R.id.tv_publish_date, "field 'tvPublishDate'", TextView.class);
        viewTvPublishDate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_publish_time, "field 'tvPublishTime' and method 'onViewClicked'");
        target.tvPublishTime = Utils.castView(view, R.id.tv_publish_time, "field 'tvPublishTime'", TextView.class);
        viewTvPublishTime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPublishTitleInstructionTip = Utils.findRequiredViewAsType(source, R.id.tv_publish_title_instruction_tip, "field 'tvPublishTitleInstructionTip'", TextView.class);
        target.etPublishInstruction = Utils.findRequiredViewAsType(source, R.id.et_publish_instruction, "field 'etPublishInstruction'", EditTextWithScrollView.class);
        target.rcvPublishPhotos = Utils.findRequiredViewAsType(source, R.id.rcv_publish_photos, "field 'rcvPublishPhotos'", RecyclerView.class);
        target.tvPublilshCostTips = Utils.findRequiredViewAsType(source, R.id.tv_publilsh_cost_tips, "field 'tvPublilshCostTips'", TextView.class);
        target.svPublishHide = Utils.findRequiredViewAsType(source, R.id.sv_publish_hide, "field 'svPublishHide'", SwitchView.class);
        target.svPublishForbid = Utils.findRequiredViewAsType(source, R.id.sv_publish_forbid, "field 'svPublishForbid'", SwitchView.class);
        // This view only gets a click handler and no activity field is assigned, so unbind has no
        // field to null for it and only removes its listener.
        view = Utils.findRequiredView(source, R.id.tv_publilsh_sure, "method 'onViewClicked'");
        viewTvPublilshSure = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PublishAppointmentActivity target = this.target;
        // A second unbind throws here before any field or listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.txtTitle = null;
        target.tvPublishCity = null;
        target.tvPublishDate = null;
        target.tvPublishTime = null;
        target.tvPublishTitleInstructionTip = null;
        target.etPublishInstruction = null;
        target.rcvPublishPhotos = null;
        target.tvPublilshCostTips = null;
        target.svPublishHide = null;
        target.svPublishForbid = null;

        // Listeners are removed through the kept views rather than through the activity's fields,
        // because the sure button has no field on the activity.
        viewIvImage.setOnClickListener(null);
        viewIvImage = null;
        viewTvPublishCity.setOnClickListener(null);
        viewTvPublishCity = null;
        viewTvPublishDate.setOnClickListener(null);
        viewTvPublishDate = null;
        viewTvPublishTime.setOnClickListener(null);
        viewTvPublishTime = null;
        viewTvPublilshSure.setOnClickListener(null);
        viewTvPublilshSure = null;
    }
}
