/*
 * Lists the user's appointments page by page in a pull-to-load list and lets the user start a new
 * one. loadAppointments fetches the page number held in the page field. onRefresh resets that
 * field to 1 and onLoadMore advances it, and AppointmentListConsumer reads the same field when the
 * response arrives to decide whether to replace or append to the shared appointments list the
 * adapter draws. Item actions come back through AppointmentItemListener: a delete reloads from
 * page 1, while a per-item refresh fetches one record and swaps it in at the stored position.
 * Publishing goes through a dialog and a second activity, and a result code of 1 from any activity
 * triggers a reload.
 */
package com.quavolor.forest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.R;
import com.quavolor.forest.adapter.AppointmentAdapter;
import com.quavolor.forest.bean.AppointmentInfo;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.ClickDebouncer;
import com.quavolor.forest.widget.PublishAppointmentDialog;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import api.ApiClient;

import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyAppointmentActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.ll_appointment_nodatas)
    LinearLayout llAppointmentNodatas;
    @BindView(R.id.prl_appointment_list)
    PullLoadMoreRecyclerView prlAppointmentList;
    @BindView(R.id.ll_appointment_list)
    LinearLayout llAppointmentList;

    /**
     * Current page number, starting at 1. It is changed only by onRefresh and onLoadMore, and
     * AppointmentListConsumer reads it again when each response arrives.
     */
    int page = 1;
    RecyclerView recyclerView;
    AppointmentAdapter adapter;
    /**
     * Backing list handed to the adapter in onCreate. Items are cleared, added or set in place and
     * the adapter is then notified, so this list object is never reassigned.
     */
    List<AppointmentInfo> appointments = new ArrayList<>();
    /**
     * Id of the item whose detail was last requested through AppointmentItemListener.onRefresh.
     */
    int appointmentId;
    /**
     * Index of that item in appointments. It stays -1 until the first per-item refresh, and
     * AppointmentUpdateConsumer reads it when the detail arrives.
     */
    int mPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myappointment);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        ivImage.setImageResource(R.mipmap.arrow_left);
        txtTitle.setText(R.string.my_appointments);
        btnRight.setText(R.string.i_want_appointments);
        loadAppointments(page);
        recyclerView = prlAppointmentList.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(true);
        // The loading indicator shown here stays up until AppointmentListConsumer or the error
        // path in loadAppointments calls setPullLoadMoreCompleted.
        prlAppointmentList.setRefreshing(true);
        prlAppointmentList.setPushRefreshEnable(false);
        prlAppointmentList.setLinearLayout();
        prlAppointmentList.setOnPullLoadMoreListener(this);
        // The adapter gets the same appointments list and the activity's disposables container, so
        // its own subscriptions are collected alongside this activity's requests.
        adapter = new AppointmentAdapter(MyAppointmentActivity.this, R.layout.item_myappoinment, appointments, disposables, 3);
        prlAppointmentList.setAdapter(adapter);
        //action listener for the list items
        adapter.actionListener = new AppointmentItemListener();
    }

    /**
     * Both header buttons route here. ClickDebouncer drops repeated taps on the same view id
     * before the switch runs.
     */
    @OnClick({R.id.iv_image, R.id.btn_right})
    public void onViewClicked(View view) {
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_image:
                finish();
                break;
            case R.id.btn_right:
                {
                    PublishAppointmentDialog dialog = new PublishAppointmentDialog(MyAppointmentActivity.this);
                    // When a type is picked in the dialog, PublishAppointmentActivity opens with
                    // that type under request code 1001. onActivityResult then reloads the list if
                    // the result code is 1.
                    dialog.listener = typeBean -> {
                        Intent intent = new Intent(MyAppointmentActivity.this, PublishAppointmentActivity.class);
                        intent.putExtra("AppointmentTypeBean", typeBean);
                        startActivityForResult(intent, 1001);
                    };
                    dialog.show();
                }
                break;
        }
    }

    /**
     * Fetches one page. On success AppointmentListConsumer merges it. On failure the error message
     * is toasted, and setPullLoadMoreCompleted is called on the list 1500 ms later.
     */
    private void loadAppointments(int page) {
        Disposable disposable = ApiClient.getInstance().getUserPlazaList(page)
                .subscribe(new AppointmentListConsumer(), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException error) {
                        ToastUtils.showToast(MyAppointmentActivity.this, error.getMessage());
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                prlAppointmentList.setPullLoadMoreCompleted();
                            }
                        }, 1500);
                    }
                });
        // Each request in this class is added to disposables the same way.
        disposables.add(disposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code, so any returning activity with
        // result code 1 reloads from the first page.
        if (resultCode == 1) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Setting page to 1 before loading makes AppointmentListConsumer clear the list, refill it
        // and scroll back to the top.
        this.page = 1;
        loadAppointments(page);
    }

    @Override
    public void onLoadMore() {
        // page is advanced first so the consumer sees a value above 1 and appends. For example,
        // after two load-mores page is 3, and the third page is added below the first two.
        this.page += 1;
        loadAppointments(page);

    }

    /**
     * Marks every received item as type 1. A null or empty page leaves the list unchanged, but
     * setPullLoadMoreCompleted is still called.
     */
    final class AppointmentListConsumer implements Consumer<List<AppointmentInfo>> {
        @Override
        public void accept(List<AppointmentInfo> appointmentInfos) throws Exception {
            List<AppointmentInfo> mTypeList = new ArrayList<>();
            if (appointmentInfos != null && appointmentInfos.size() > 0) {
                for (AppointmentInfo bean : appointmentInfos) {
                    bean.setType(1);
                }
                mTypeList.addAll(appointmentInfos);
            }

            // Page 1 replaces the whole list and any later page appends. Both paths then notify
            // the adapter and end the loading indicator.
            if (mTypeList.size() > 0) {
                if (page == 1) {
                    appointments.clear();
                    appointments.addAll(mTypeList);
                } else {
                    appointments.addAll(mTypeList);
                }
                adapter.notifyDataSetChanged();
                prlAppointmentList.setPullLoadMoreCompleted();
                //scroll to top only if it is loading first page
                if (page == 1) {
                    recyclerView.scrollToPosition(0);
                }
            } else {
                prlAppointmentList.setPullLoadMoreCompleted();
            }

            // Visibility depends on the whole list, not on this page, so an empty later page keeps
            // the list shown.
            if (appointments.size() == 0) {
                //数据为空
                llAppointmentNodatas.setVisibility(View.VISIBLE);
                llAppointmentList.setVisibility(View.GONE);
            } else {
                llAppointmentNodatas.setVisibility(View.GONE);
                llAppointmentList.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Swaps the fetched detail into appointments at mPosition and copies the old item's type onto
     * it, so the adapter keeps drawing that row the same way. A null detail or a released activity
     * leaves the list untouched.
     */
    final class AppointmentUpdateConsumer implements Consumer<AppointmentInfo> {

        private WeakReference<MyAppointmentActivity> mReference;

        AppointmentUpdateConsumer(MyAppointmentActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(AppointmentInfo appointmentInfo) throws Exception {
            if (mReference == null || mReference.get() == null) {
                return;
            }
            MyAppointmentActivity activity = mReference.get();
            if (appointmentInfo != null) {
                appointmentInfo.setType(activity.appointments.get(mPosition).getType());
                activity.appointments.set(activity.mPosition, appointmentInfo);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Receives the adapter's item actions. onApply does nothing in this screen.
     */
    class AppointmentItemListener implements AppointmentAdapter.OnAppointmentActionListener {
        @Override
        public void onApply(int id, int pos) {
        }
        //refresh this page
        @Override
        public void onDelete() {
            MyAppointmentActivity.this.onRefresh();
        }

        @Override
        public void onRefresh(int id, int position) {
            // The position is stored on the activity rather than passed along, so the update
            // consumer uses whatever index is stored when the response arrives.
            appointmentId = id;
            mPosition = position;
            Disposable disposable = ApiClient.getInstance()
                    .getPlazaDetail(appointmentId)
                    .subscribe(new AppointmentUpdateConsumer(MyAppointmentActivity.this), new AppointmentErrorHandler(MyAppointmentActivity.this));
            disposables.add(disposable);
        }
    }

    /**
     * Only toasts the error message. The list is left as it was.
     */
    static final class AppointmentErrorHandler extends ForestErrorCallback {
        final MyAppointmentActivity activity;

        AppointmentErrorHandler(MyAppointmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onError(ForestException error) {
            ToastUtils.showToast(activity, error.getMessage());
        }
    }

}
