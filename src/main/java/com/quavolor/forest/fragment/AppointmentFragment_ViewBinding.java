/*
 * Binds the AppointmentFragment layout with the same ButterKnife pattern. The constructor fills
 * nine fields: title, left and right buttons, empty-state layout, pull-to-refresh list and its
 * container, the public label, and the address text and row. Four of these views (both buttons,
 * the public label and the address row) get debounced listeners that all call onViewClicked, so
 * that method tells them apart by view id. unbind nulls every field, removes the four listeners
 * and throws if called again.
 */
package com.quavolor.forest.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quavolor.forest.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

public class AppointmentFragment_ViewBinding implements Unbinder {
    private AppointmentFragment target;

    /**
     * These references outlive the fragment fields during unbind, so the listeners can still be
     * removed.
     */
    private View leftButtonView;
    private View rightButtonView;
    private View publicView;
    private View addrView;

    public AppointmentFragment_ViewBinding(final AppointmentFragment t, View rootView) {
        target = t;
        // If the left button or any other required id is missing, this throws with the description
        // string, stopping the bind before any later field is set.
        View view = Utils.findRequiredView(rootView, R.id.btn_left, "field 'mBtnLeft' and method 'onViewClicked'");
        t.mBtnLeft = Utils.castView(view, R.id.btn_left, "field 'mBtnLeft'", TextView.class);
        leftButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                t.onViewClicked(p0);
            }
        });
        t.mTxtTitle = Utils.findRequiredViewAsType(rootView, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        view = Utils.findRequiredView(rootView, R.id.btn_right, "field 'mBtnRight' and method 'onViewClicked'");
        t.mBtnRight = Utils.castView(view, R.id.btn_right, "field 'mBtnRight'", TextView.class);
        rightButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                t.onViewClicked(p0);
            }
        });
        t.mLlAppointmentNodatas = Utils.findRequiredViewAsType(rootView, R.id.ll_appointment_nodatas, "field 'mLlAppointmentNodatas'", LinearLayout.class);
        t.mPrlAppointmentList = Utils.findRequiredViewAsType(rootView, R.id.prl_appointment_list, "field 'mPrlAppointmentList'", PullLoadMoreRecyclerView.class);
        t.mLlAppointmentList = Utils.findRequiredViewAsType(rootView, R.id.ll_appointment_list, "field 'mLlAppointmentList'", LinearLayout.class);
        view = Utils.findRequiredView(rootView, R.id.tv_appointment_public, "field 'mTvAppointmentPublic' and method 'onViewClicked'");
        t.mTvAppointmentPublic = Utils.castView(view, R.id.tv_appointment_public, "field 'mTvAppointmentPublic'", TextView.class);
        publicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                t.onViewClicked(p0);
            }
        });
        t.mTvAppointmentAddr = Utils.findRequiredViewAsType(rootView, R.id.tv_appointment_addr, "field 'mTvAppointmentAddr'", TextView.class);
        // The address row is both a field and a click target, while the address text beside it is
        // a field only.
        view = Utils.findRequiredView(rootView, R.id.ll_appointment_addr, "field 'mLlAppointmentAddr' and method 'onViewClicked'");
        t.mLlAppointmentAddr = Utils.castView(view, R.id.ll_appointment_addr, "field 'mLlAppointmentAddr'", LinearLayout.class);
        addrView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View p0) {
                t.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AppointmentFragment t = target;
        // target is set to null on the first unbind, so any later call ends here with an
        // exception.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            target = null;
            t.mBtnLeft = null;
            t.mTxtTitle = null;
            t.mBtnRight = null;
            t.mLlAppointmentNodatas = null;
            t.mPrlAppointmentList = null;
            t.mLlAppointmentList = null;
            t.mTvAppointmentPublic = null;
            t.mTvAppointmentAddr = null;
            t.mLlAppointmentAddr = null;
            // Listeners are removed after the fields are nulled, using the separately kept view
            // references.
            leftButtonView.setOnClickListener(null);
            leftButtonView = null;
            rightButtonView.setOnClickListener(null);
            rightButtonView = null;
            publicView.setOnClickListener(null);
            publicView = null;
            addrView.setOnClickListener(null);
            addrView = null;
        }
    }
}
