/*
 * Lists wallet transactions in a RecyclerView. Callers assign the public details list, and
 * onBindViewHolder then loads each row's avatar and renders its title with color tags. The amount
 * is green when positive and red otherwise, with a unit suffix chosen at construction by
 * usesPayUnit. The holder's view fields are filled through ButterKnife's generated binding.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavolor.forest.R;
import com.quavolor.forest.bean.Wallet;
import com.quavolor.forest.widget.CircleImageView;

import app.util2.ColorTextHelper;

import java.util.List;

public class WalletEventAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Assigned directly by callers, and getItemCount treats null as empty. The RecyclerView shows
     * a newly assigned list only after the adapter is notified of the change.
     */
    public List<Wallet.Detail> details;
    private boolean usesPayUnit;    // true = 使用支付单位

    public WalletEventAdapter(Context context, boolean usesPayUnit) {
        mContext = context;
        this.usesPayUnit = usesPayUnit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_wallet, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        ViewHolder holder = (ViewHolder) h;
        com.quavolor.forest.bean.Wallet.Detail bean = details.get(position);
        com.bumptech.glide.Glide.with(mContext).asBitmap().load(bean.getAvatar()).into(holder.mAvatar);
        holder.mTvEvent.setText(ColorTextHelper.parseColorTags(bean.getTitle()));
        holder.mTvTime.setText(bean.getCreateTime());
        String money = bean.getAmount();
        // The amount is parsed as a float only to pick the color: "12.5" is green, and "0" and
        // "-3" are red. A non-numeric amount throws NumberFormatException. The displayed text
        // keeps the original string.
        if (Float.valueOf(money) > 0) {
            holder.mTvMoney.setTextColor(Color.parseColor("#0EBF55"));
        } else {
            holder.mTvMoney.setTextColor(Color.parseColor("#F11D1D"));
        }
        // true = 使用支付单位
        if (usesPayUnit) holder.mTvMoney.setText(money + mContext.getString(R.string
                .user_center_privacy_album_pay_unit));
        else holder.mTvMoney.setText(money + mContext.getString(R.string.forest_coin));
    }

    @Override
    public int getItemCount() {
        return details == null ? 0 : details.size();
    }

    /**
     * Non-static inner holder; ButterKnife.bind fills the annotated fields from itemView, so each
     * of these ids must exist in item_wallet with a matching view type.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        CircleImageView mAvatar;
        @BindView(R.id.tv_event)
        TextView mTvEvent;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.tv_money)
        TextView mTvMoney;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
