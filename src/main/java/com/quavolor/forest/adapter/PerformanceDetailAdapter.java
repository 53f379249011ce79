/*
 * Shows a list of PerformanceDetail records, one row each, with three text fields filled straight
 * from the record. The adapter keeps the list passed to the constructor as its data without
 * copying it, so later changes to that list appear once the caller notifies the adapter.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavolor.forest.R;
import com.quavolor.forest.bean.PerformanceDetail;

import java.util.List;

public class PerformanceDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<PerformanceDetail> details;

    public PerformanceDetailAdapter(Context context, List<PerformanceDetail> details) {
        mContext = context;
        this.details = details;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than causing a failure.
        return this.details == null ? 0 : this.details.size();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_performance_details, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Row text mapping: the source goes to the title view, the add time to the time view and
        // the grade to the fraction view.
        PerformanceDetail detail = this.details.get(position);

        ((ViewHolder) holder).mTvTitle.setText(detail.getSource());
        ((ViewHolder) holder).mTvTime.setText(detail.getAddTime());
        ((ViewHolder) holder).mTvFraction.setText(detail.getGrade());
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_fraction)
        TextView mTvFraction;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
