/*
 * Shows a list of Wallet.Senlin.Charge entries in a RecyclerView, one row per charge with its
 * title, a current price and a struck-through original price. Callers assign the public charges
 * list directly. onCreateViewHolder inflates a row, and its ViewHolder binds fields through
 * ButterKnife and registers itself as the click handler. onBindViewHolder stores the charge on the
 * holder and fills the texts, and a row click hands that stored charge to the ChargeClickListener
 * given to the constructor.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavolor.forest.R;
import com.quavolor.forest.bean.Wallet;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter {
    /**
     * Assigned directly by callers; null is allowed and counts as an empty list in getItemCount.
     */
    public List<Wallet.Senlin.Charge> charges;
    private ChargeClickListener listener;
    private Context mContext;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Replaced on every bind, so onClick reports the charge the row currently shows, not the
         * one it showed when the holder was created.
         */
        Wallet.Senlin.Charge charge;
        @BindView(R.id.tv_forest)
        TextView mTvForest;
        @BindView(R.id.tv_original_price)
        TextView mTvOriginalPrice;
        @BindView(R.id.tv_price)
        TextView mTvPrice;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            RechargeAdapter.this.listener.onClick(charge);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.charge = charges.get(position);

        holder.mTvForest.setText(holder.charge.getTitle());


        int price = holder.charge.getHuiyuanPrice();
        int original = holder.charge.getOriginalPrice();

        // A nonzero member price becomes the main price and the original goes on the second line:
        // price 30 and original 50 give "￥30" and "￥50". With price 0, the original takes the main
        // line and the second line is blanked.
        if (price != 0) {
            holder.mTvPrice.setText("￥".concat(String.valueOf(price)));
            holder.mTvOriginalPrice.setText("￥".concat(String.valueOf(original)));
        } else {
            holder.mTvPrice.setText("￥".concat(String.valueOf(original)));
            holder.mTvOriginalPrice.setText("");
        }

        // Set on every bind, so recycled rows keep the strike-through. setFlags replaces all paint
        // flags, so anti-aliasing stays on only because it is named here.
        holder.mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }


    public RechargeAdapter(Context context, ChargeClickListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Lets the adapter be attached before charges is assigned.
        return charges == null ? 0 : charges.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recharge_list, parent, false);
        return new ViewHolder(view);
    }

    public interface ChargeClickListener {
        void onClick(Wallet.Senlin.Charge charge);
    }
}
