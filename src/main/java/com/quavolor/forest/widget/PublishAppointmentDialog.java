/*
 * Shows a dialog listing eight appointment types in a two-row horizontal grid and reports which
 * type was tapped. The constructor inflates and binds the layout, builds the type list and wires
 * up the grid. A tap looks up the bean by position in the same list the adapter holds, passes it
 * to listener and dismisses the dialog. show moves the window by a dimension resource before
 * showing it.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.AppointmentTypeAdapter;
import com.quavolor.forest.bean.AppointmentTypeBean;

import java.util.ArrayList;
import java.util.List;

public class PublishAppointmentDialog extends Dialog {

    @BindView(R.id.view_dialog)
    View viewDialog;
    @BindView(R.id.rcv_dialog_list)
    RecyclerView rcvDialogList;
    @BindView(R.id.iv_dialog_cancel)
    ImageView ivDialogCancel;
    private View mView;
    private Context mContext;
    private AppointmentTypeAdapter adapter;
    /**
     * The same list is given to the adapter, so click positions index into it directly.
     */
    private List<AppointmentTypeBean> types;

    /**
     * Public and not set by the constructor, so it must be assigned before any item is tapped,
     * because the click handler calls it without a check.
     */
    public OnTypeSelectedListener listener;

    public PublishAppointmentDialog(Context context) {
        super(context, R.style.CommonDialogTheme);

        mContext = context;
        // Always true for a new instance, so the layout is inflated once per dialog.
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_publish_appointment, null);
        }
        ButterKnife.bind(this, mView);

        setCanceledOnTouchOutside(false);
        setContentView(mView);

        Window dialogWindow = getWindow();
        // The cancel button gets its dismiss handler only when a window exists.
        if (dialogWindow != null) {
            dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

            ivDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        // Entries are added in the order 1, 5, 2, 6, 3, 7, 4, 8. A two-row horizontal grid fills
        // each column top to bottom, so the top row reads 1, 2, 3, 4 and the bottom row reads 5,
        // 6, 7, 8.
        types = new ArrayList<>();

        AppointmentTypeBean type1 = new AppointmentTypeBean();
        // setUrl receives a drawable resource id here, not a web address.
        type1.setUrl(R.mipmap.btn_kdy);
        type1.setName(mContext.getResources().getString(R.string.appointment_type_1));
        type1.setType(1);
        types.add(type1);

        AppointmentTypeBean type5 = new AppointmentTypeBean();
        type5.setUrl(R.mipmap.btn_ypjh);
        type5.setName(mContext.getResources().getString(R.string.appointment_type_5));
        type5.setType(5);
        types.add(type5);

        AppointmentTypeBean type2 = new AppointmentTypeBean();
        type2.setUrl(R.mipmap.btn_qcg);
        type2.setName(mContext.getResources().getString(R.string.appointment_type_2));
        type2.setType(2);
        types.add(type2);

        AppointmentTypeBean type6 = new AppointmentTypeBean();
        type6.setUrl(R.mipmap.btn_wyx);
        type6.setName(mContext.getResources().getString(R.string.appointment_type_6));
        type6.setType(6);
        types.add(type6);

        AppointmentTypeBean type3 = new AppointmentTypeBean();
        type3.setUrl(R.mipmap.btn_cchh);
        type3.setName(mContext.getResources().getString(R.string.appointment_type_3));
        type3.setType(3);
        types.add(type3);

        AppointmentTypeBean type7 = new AppointmentTypeBean();
        type7.setUrl(R.mipmap.btn_yd);
        type7.setName(mContext.getResources().getString(R.string.appointment_type_7));
        type7.setType(7);
        types.add(type7);

        AppointmentTypeBean type4 = new AppointmentTypeBean();
        type4.setUrl(R.mipmap.btn_ly);
        type4.setName(mContext.getResources().getString(R.string.appointment_type_4));
        type4.setType(4);
        types.add(type4);

        AppointmentTypeBean type8 = new AppointmentTypeBean();
        type8.setUrl(R.mipmap.btn_qita);
        type8.setName(mContext.getResources().getString(R.string.appointment_type_8));
        type8.setType(8);
        types.add(type8);

        adapter = new AppointmentTypeAdapter(types);
        // A span count of 2 with horizontal orientation gives two rows that scroll sideways.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        manager.setOrientation(GridLayoutManager.HORIZONTAL);
        manager.setAutoMeasureEnabled(true);
        rcvDialogList.setLayoutManager(manager);
        rcvDialogList.setAdapter(adapter);
        rcvDialogList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {

                // i is the adapter position; e.g. tapping the second item in the top row gives i =
                // 2, which is type 2.
                AppointmentTypeBean selected = types.get(i);

                listener.onTypeSelected(selected);

                PublishAppointmentDialog.this.dismiss();
            }
        });

    }

    @Override
    public void show() {
        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            // With no window, the dialog is never shown.
            return;
        }
        // The y offset is written to the live attributes before super.show applies them, and it is
        // the negative of dialog_location_offward in pixels.
        dialogWindow.getAttributes().y = -(int) getContext().getResources().getDimension(R.dimen.dialog_location_offward);
        super.show();
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(AppointmentTypeBean p);
    }
}
