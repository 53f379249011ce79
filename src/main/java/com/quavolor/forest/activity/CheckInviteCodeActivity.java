/*
 * Shows a list of invitation codes that the user can copy to the clipboard. On creation it binds
 * views and sets up a vertical RecyclerView with an InvitationCodeAdapter. It then starts two
 * RxJava streams. A one-shot timer replaces the adapter's list with four sample codes through
 * showCodes after one second. A five-second interval appends one more sample code per tick through
 * addCode. Both subscriptions pass through SchedulerTransformers.secondaryTransformer and are
 * added to the inherited disposables container.
 */
package com.quavolor.forest.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.R;
import com.quavolor.forest.adapter.InvitationCodeAdapter;
import com.quavolor.forest.bean.InvitationCodeBean;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.listener.SafeClickListener;
import com.quavolor.forest.widget.LineDecoration;

import app.rx.SchedulerTransformers;
import app.util2.ToastUtils;

import io.reactivex.Flowable;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CheckInviteCodeActivity extends BaseActivity {
    @BindView(R.id.iv_image) ImageView mIvImage;
    @BindView(R.id.txt_title) TextView mTxtTitle;
    @BindView(R.id.recycler) RecyclerView mRecycler;
    @BindView(R.id.layout_empty) TextView mLayoutEmpty;

    InvitationCodeAdapter adapter;
    private ClipboardManager clipboardManager;

    /**
     * Copies the code stored in the clicked view's tag; the tag must be a String, otherwise the
     * cast throws ClassCastException.
     */
    private SafeClickListener copyClickListener = new SafeClickListener() {
        @Override
        public void onSafeClick(View view) {
            String code = (String) view.getTag();
            // The clipboard service is fetched on the first copy and cached for later clicks.
            if (clipboardManager == null) {
                clipboardManager = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
            }
            clipboardManager.setPrimaryClip(ClipData.newPlainText("邀请码", code));
            ToastUtils.showToast(getApplicationContext(), "复制成功");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_invite_code);
        ButterKnife.bind(this);

        mTxtTitle.setText("查收邀请码");

        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(manager);

        mRecycler.addItemDecoration(new LineDecoration());

        adapter = new InvitationCodeAdapter(this, copyClickListener);
        mRecycler.setAdapter(adapter);

        // 模拟网络请求
        Disposable disposable = Flowable.timer(1L, TimeUnit.SECONDS)
                .map(CheckInviteCodeActivity::createCodes)
                .compose(SchedulerTransformers.secondaryTransformer())
                .subscribe(this::showCodes, new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException throwable) {
                        // Shows the empty-state text only if the adapter has no items when loading
                        // fails, so rows already appended by the interval stream stay visible.
                        mLayoutEmpty.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                    }
                });
        disposables.add(disposable);

        // Emits 0, 1, 2 and so on every five seconds, the first after five seconds, so the
        // one-second timer normally fills the list before any code is appended; each tick becomes
        // one bean.
        Disposable disposable2 = Flowable.interval(5L, TimeUnit.SECONDS).share()
                .map(CheckInviteCodeActivity::createCodeBean)
                .compose(SchedulerTransformers.secondaryTransformer())
                .subscribe(this::addCode, new ForestErrorCallback());
        disposables.add(disposable2);
    }

    /**
     * Builds one sample code from the tick number: tick 1 gives code "012345678901231" timed one
     * minute ago, tick 3 gives "012345678901233" timed three days ago, and tick 0 gives the
     * current time.
     */
    private static InvitationCodeBean createCodeBean(Long it) throws Exception {
        InvitationCodeBean bean = new InvitationCodeBean();
        bean.setCode("01234567890123" + it);
        long period = 60 * 1000;
        // Every third tick spaces times by days instead of minutes: 60,000 ms times 1,440 is
        // 86,400,000 ms, one day.
        if (it % 3 == 0) period *= 24 * 60;
        bean.setTime(System.currentTimeMillis() - it * period);
        return bean;
    }

    private void addCode(InvitationCodeBean it) throws Exception {
        // The list is still null if no load has set it yet, for example after the timer failed, so
        // it is created here before appending.
        if (adapter.codes == null) {
            adapter.codes = new ArrayList<>();
        }
        adapter.codes.add(it);
        // Notifies only the new last position, so the RecyclerView inserts one row instead of
        // rebinding every row.
        adapter.notifyItemInserted(adapter.codes.size() - 1);
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * Returns four raw-typed sample beans whose codes end in 0 to 3 and whose times are now minus
     * 0, 1, 2 and 3 hours; the timer's tick value is ignored.
     */
    private static List createCodes(Long it) throws Exception {
        List comps = new ArrayList();
        for (int i = 0; i < 4; i++) {
            InvitationCodeBean bean = new InvitationCodeBean();
            bean.setCode("856294565623526" + i);
            bean.setTime(System.currentTimeMillis() - i * 60 * 60 * 1000);
            comps.add(bean);
        }
        return comps;
    }

    private void showCodes(List codes) throws Exception {
        // Replaces the adapter's list outright, so any codes appended before this call are
        // dropped.
        adapter.codes = codes;
        adapter.notifyDataSetChanged();
        mLayoutEmpty.setVisibility(codes.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
