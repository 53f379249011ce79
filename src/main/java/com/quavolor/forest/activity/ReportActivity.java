/*
 * Lets the user report something by picking one reason from a server-supplied list and adding
 * optional text. On create it reads plazaId and uid from the launching Intent, sets up a
 * single-choice list backed by selectList, and requests the options. Tapping a row moves the
 * selection held in mPosition. The right title button sends uid, the chosen option text, the typed
 * message and plazaId, then closes the screen on success. Both requests are added to the inherited
 * disposables collection, and a failed option load closes the screen.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.quavolor.forest.R;
import com.quavolor.forest.adapter.ReportListAdapter;
import com.quavolor.forest.bean.SelectBean;
import com.quavolor.forest.comment.CustomLinearLayoutManager;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;

import app.util2.ToastUtils;
import api.ApiClient;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Both ids default to 0 when the launching Intent lacks them, and they are sent as-is with the
     * report.
     */
    private int uid;

    ReportListAdapter reportAdapter;
    /**
     * selectList is shared with the adapter, so items added or flagged here change what the list
     * shows once the adapter is notified.
     */
    List<SelectBean> selectList = new ArrayList<SelectBean>();
    /**
     * Index of the selected row. It starts at 0 so the first loaded option is preselected, and it
     * is valid only once selectList has more than mPosition items.
     */
    int mPosition = 0;
    private int plazaId;

    @BindView(R.id.et_input_message)
    EditText etInputMessage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        plazaId = getIntent().getIntExtra("plazaId", 0);
        uid = getIntent().getIntExtra("uid", 0);

        ivImage.setImageResource(R.mipmap.arrow_left);
        txtTitle.setText(R.string.report_appoitment);
        btnRight.setText(R.string.submit);

        reportAdapter = new ReportListAdapter(ReportActivity.this, selectList);
        CustomLinearLayoutManager layoutManager = new CustomLinearLayoutManager(ReportActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.scrollEnabled = true;
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(reportAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                // Tapping the row that is already selected does nothing. Otherwise every flag is
                // cleared before the tapped one is set, so exactly one row stays selected.
                // Example: with rows 0 to 2 and row 0 selected, tapping row 2 sets mPosition to 2
                // and flags only row 2.
                if (!selectList.get(i).isSelect()) {
                    mPosition = i;
                    for (SelectBean bean : selectList) {
                        bean.setSelect(false);
                    }
                    selectList.get(i).setSelect(true);
                    reportAdapter.notifyDataSetChanged();
                }
            }
        });

        // Every option returned is shown as a row.
        Disposable subscription = ApiClient.getInstance()
                .getReportOptions(1)
                .subscribe(
                        listResult -> {
                            for (int i = 0; i < listResult.size(); i++) {
                                SelectBean bean = new SelectBean();
                                // Flags the row whose index equals mPosition, so with mPosition 0
                                // and three options only the first starts checked.
                                bean.setSelect(i == mPosition);
                                bean.setContent(listResult.get(i));
                                selectList.add(bean);
                                reportAdapter.notifyDataSetChanged();
                            }
                        }, new ForestErrorCallback() {
                            @Override
                            public void onError(ForestException exception) {
                                super.onError(exception);
                                ToastUtils.showToast(ReportActivity.this, exception.getMessage());
                                // Without options there is nothing to choose, so an error closes
                                // the screen after showing its message.
                                finish();
                            }
                        });
        disposables.add(subscription);
    }

    @OnClick({R.id.iv_image, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                finish();
                break;
            case R.id.btn_right:
                // Ignores the click when no option has loaded yet. With an empty list, mPosition 0
                // is not below size 0.
                if (mPosition >= selectList.size()) {
                    break;
                }
                // The message is trimmed, so whitespace-only input is sent as an empty string.
                String th = etInputMessage.getText().toString().trim();
                String content = selectList.get(mPosition).getContent();

                Disposable subscription = ApiClient.getInstance()
                        .reportRadio(uid, content, th, plazaId)
                        .subscribe(
                                result -> {
                                    ToastUtils.showToastRes(ReportActivity.this, R.string.report_success_tips);
                                    finish();
                                }, new ForestErrorCallback() {
                                    @Override
                                    public void onError(ForestException exception) {
                                        super.onError(exception);
                                        ToastUtils.showToast(ReportActivity.this, exception.getMessage());
                                    }
                                });
                disposables.add(subscription);
                break;
        }
    }
}
