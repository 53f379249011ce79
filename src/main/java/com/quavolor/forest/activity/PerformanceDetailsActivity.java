package com.quavolor.forest.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.R;
import com.quavolor.forest.adapter.PerformanceDetailAdapter;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import java.util.ArrayList;

/**
 * Shows the details passed in the "details" extra. Nothing is fetched, so refresh and load-more
 * only call setPullLoadMoreCompleted.
 */
public class PerformanceDetailsActivity extends BaseActivity implements PullLoadMoreRecyclerView.PullLoadMoreListener {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.plm_recycler)
    PullLoadMoreRecyclerView mPlmRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_details);
        ButterKnife.bind(this);
        mTxtTitle.setText("业绩明细");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);

        mPlmRecycler.getRecyclerView().setVerticalScrollBarEnabled(true);
        mPlmRecycler.setRefreshing(true);
        mPlmRecycler.setPushRefreshEnable(false);
        mPlmRecycler.setLinearLayout();
        mPlmRecycler.setOnPullLoadMoreListener(this);

        // This is null when the "details" extra is absent.
        ArrayList details = getIntent().getParcelableArrayListExtra("details");
        PerformanceDetailAdapter adapter = new PerformanceDetailAdapter(this, details);
        mPlmRecycler.setAdapter(adapter);

        // setPullLoadMoreCompleted is called right away because all the data is already present.
        mPlmRecycler.setPullLoadMoreCompleted();
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * There is nothing to reload, so refresh and load-more only call setPullLoadMoreCompleted.
     */
    @Override
    public void onRefresh() {
        mPlmRecycler.setPullLoadMoreCompleted();
    }

    @Override
    public void onLoadMore() {
        mPlmRecycler.setPullLoadMoreCompleted();
    }
}
