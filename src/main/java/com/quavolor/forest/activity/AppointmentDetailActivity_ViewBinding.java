/*
 * Binds AppointmentDetailActivity's seven views for ButterKnife: the constructor looks each one up
 * by id in source, checks its type and assigns it to the matching activity field, without adding
 * click listeners. unbind clears target first and then each field, so a second call finds target
 * null and throws.
 */
package com.quavolor.forest.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class AppointmentDetailActivity_ViewBinding implements Unbinder {
    private AppointmentDetailActivity target;

    public AppointmentDetailActivity_ViewBinding(AppointmentDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the given description if the id is missing from the
        // layout or the view is of another class.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);

        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);

        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);

        target.tvNodataTips = Utils.findRequiredViewAsType(source, R.id.tv_nodata_tips, "field 'tvNodataTips'", TextView.class);

        target.llAppointmentNodatas = Utils.findRequiredViewAsType(source, R.id.ll_appointment_nodatas, "field 'llAppointmentNodatas'", LinearLayout.class);

        target.prlAppointmentList = Utils.findRequiredViewAsType(source, R.id.prl_appointment_list, "field 'prlAppointmentList'", PullLoadMoreRecyclerView.class);

        target.llAppointmentList = Utils.findRequiredViewAsType(source, R.id.ll_appointment_list, "field 'llAppointmentList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        final AppointmentDetailActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Clearing target before the fields is what makes any later unbind call throw.
        this.target = null;
        target.ivImage = null;
        target.txtTitle = null;
        target.btnRight = null;
        target.tvNodataTips = null;
        target.llAppointmentNodatas = null;
        target.prlAppointmentList = null;
        target.llAppointmentList = null;
    }
}
