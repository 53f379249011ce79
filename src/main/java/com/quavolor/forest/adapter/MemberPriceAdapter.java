/*
 * Shows membership price options as selectable cards, with one highlighted at a time. The
 * selection is an index. It starts at -1, is set to the first recommended row reached during
 * binding, and then follows taps, which store the index, call the listener with that price and
 * redraw every row. showOriginalPrice switches each card between an original-plus-member price
 * layout and a single price, with different margins.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavolor.forest.R;
import com.quavolor.forest.bean.MemberPrice;

import app.util2.DisplayUtils;

import java.util.List;

public class MemberPriceAdapter extends RecyclerView.Adapter {

    public List<MemberPrice> prices;
    private Context mContext;
    private OnPriceSelectListener listener;
    /**
     * Read only during bind, so rows must be rebound after it changes.
     */
    public boolean showOriginalPrice;
    /**
     * -1 means nothing has been chosen yet, which is what allows binding to pick a recommended
     * row.
     */
    private int selectedIndex = -1;

    public MemberPriceAdapter(Context mContext, OnPriceSelectListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * Does nothing for the current index or while prices is null. Otherwise the listener sees the
     * new price before the index is stored. i must be a valid position in prices.
     */
    public final void setSelectedIndex(int i) {
        if (selectedIndex != i) {
            if (prices != null) {
                if (listener != null) {
                    listener.callback(prices.get(i));
                }
                selectedIndex = i;
            }
        }
    }

    @Override
    public int getItemCount() {
        return prices == null ? 0 : prices.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with a null root means the layout's own root layout attributes are not applied
        // to the item.
        View inflate = View.inflate(viewGroup.getContext(), R.layout.item_member_price, null);
        return new MyViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        MemberPrice memberPrice = prices.get(i);
        myViewHolder.tvTitle.setText(memberPrice.getTitle());
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myViewHolder.tvMemberPrice.getLayoutParams();
        if (showOriginalPrice) {
            myViewHolder.tvOriginalPrice.setText(mContext.getResources().getString(R.string.original_price, memberPrice.getOriginalPrice()));
            myViewHolder.tvOriginalPrice.setVisibility(View.VISIBLE);
            myViewHolder.tvMemberPrice.setText(mContext.getResources().getString(R.string.member_price, memberPrice.getMemberPrice()));
            layoutParams.topMargin = DisplayUtils.dip2px(13.0F);
            layoutParams.bottomMargin = DisplayUtils.dip2px(17.0F);
        } else {
            myViewHolder.tvOriginalPrice.setVisibility(View.GONE);
            // When the original price is hidden, the single price text is built from
            // getOriginalPrice through the member_price string.
            myViewHolder.tvMemberPrice.setText(mContext.getResources().getString(R.string.member_price, memberPrice.getOriginalPrice()));
            layoutParams.topMargin = DisplayUtils.dip2px(30.0F);
            layoutParams.bottomMargin = DisplayUtils.dip2px(25.0F);
        }
        if (memberPrice.getRecommend() == 1) {
            myViewHolder.tvRecommend.setVisibility(View.VISIBLE);
            // Only the first recommended row bound while nothing is selected claims the selection,
            // and the listener fires from inside binding. For example, if rows 0 and 2 are
            // recommended and row 0 is bound first, row 0 is picked.
            if (selectedIndex == -1) {
                setSelectedIndex(i);
            }
        } else {
            myViewHolder.tvRecommend.setVisibility(View.INVISIBLE);
        }
        // Every view's selected state is set in both branches, so recycled holders match the
        // current index.
        if (selectedIndex == i) {
            myViewHolder.itemView.setSelected(true);
            myViewHolder.tvMemberTitle.setSelected(true);
            myViewHolder.tvTitle.setSelected(true);
            myViewHolder.tvMemberPrice.setSelected(true);
        } else {
            myViewHolder.itemView.setSelected(false);
            myViewHolder.tvMemberTitle.setSelected(false);
            myViewHolder.tvTitle.setSelected(false);
            myViewHolder.tvMemberPrice.setSelected(false);
        }
        // The click listener reads this position tag back as the index.
        myViewHolder.itemView.setTag(i);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_member_title)
        TextView tvMemberTitle;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.tv_member_price)
        TextView tvMemberPrice;
        @BindView(R.id.tv_recommend)
        TextView tvRecommend;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new PriceClickListener());
            tvOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.getPaint().setAntiAlias(true);
        }
    }

    final class PriceClickListener implements View.OnClickListener {
        @Override
        public final void onClick(View v) {
            int index = (Integer) v.getTag();
            setSelectedIndex(index);
            // Redraws all rows so the previously selected card loses its selected state and the
            // new one gains it.
            notifyDataSetChanged();
        }
    }

    public interface OnPriceSelectListener {
        void callback(MemberPrice price);
    }
}
