/*
 * Shows each appointment type as an icon plus a name, one row per AppointmentTypeBean.
 */
package com.quavolor.forest.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.AppointmentTypeBean;

import java.util.List;

public class AppointmentTypeAdapter extends BaseQuickAdapter {

    public AppointmentTypeAdapter(List<AppointmentTypeBean> data) {
        super(R.layout.item_appoinment_type, data);
    }

    @Override
    public final void convert(BaseViewHolder helper, Object item) {
        AppointmentTypeBean appointmentTypeBean = (AppointmentTypeBean) item;
        ImageView icon = helper.getView(R.id.iv_item_icon);


        // getUrl() supplies a drawable resource id, not a web address, because it is passed
        // straight to setImageResource.
        icon.setImageResource(appointmentTypeBean.getUrl());
        helper.setText(R.id.tv_item_name, appointmentTypeBean.getName());

    }
}
