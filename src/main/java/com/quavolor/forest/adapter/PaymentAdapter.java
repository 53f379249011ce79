/*
 * Lists three fixed payment methods with a single-choice check box and tracks which one is chosen.
 * The constructor builds the rows with types 0, 1 and 2 in that order, so each row's position
 * equals its type. A tap changes selectedPosition and rebinds every row. The wallet row (type 2)
 * is greyed out and unclickable until setWalletEnabled(true) is called, and getSelectedType
 * reports the chosen type.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.Payment;

import java.util.ArrayList;
import java.util.List;

public class PaymentAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<Payment> payments;
    /**
     * Starts false, so the wallet row shows as disabled until it is enabled; selectedPosition
     * starts at 0, the first row.
     */
    private boolean walletEnabled;
    private int selectedPosition;

    public PaymentAdapter(Context context) {
        mContext = context;
        List<Payment> payments = new ArrayList<>();
        payments.add(new Payment(0, R.mipmap.icon_payment_zhifubao, App.getInstance().getString(R.string.payment_zhifubao)));
        payments.add(new Payment(1, R.mipmap.icon_payment_weixin, App.getInstance().getString(R.string.payment_weixin)));
        payments.add(new Payment(2, R.mipmap.icon_payment_qianbao, App.getInstance().getString(R.string.payment_wallet)));
        this.payments = payments;
    }

    public final void setWalletEnabled(boolean enabled) {
        if (this.payments != null) {
            this.walletEnabled = enabled;

            // Turning the wallet off while it is selected moves the choice back to the first row,
            // so getSelectedType does not report the disabled wallet.
            if (!enabled && this.payments.get(selectedPosition).getType() == 2) {
                this.selectedPosition = 0;
            }
            notifyDataSetChanged();
        }
    }

    public final int getSelectedType() {
        if (this.payments != null) {
            return this.payments.get(selectedPosition).getType();
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return this.payments == null ? 0 : this.payments.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row gets no layout params from the layout; PaymentHolder
        // sets full-width, wrap-height params itself.
        View view = View.inflate(mContext, R.layout.item_payment, null);
        return new PaymentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PaymentHolder holder = (PaymentHolder) viewHolder;
        Payment payment = this.payments.get(position);
        holder.tvName.setText(payment.getName());
        Glide.with(mContext).load(payment.getIcon()).into(holder.ivIcon);
        holder.checkBox.setChecked(this.selectedPosition == position);
        // The click listener reads this position tag to know which row was tapped.
        holder.itemView.setTag(position);

        if (payment.getType() == 2 && !this.walletEnabled) {
            holder.itemView.setClickable(false);
            holder.checkBox.setChecked(false);
            // 76 of 255 is about 0.3, matching the check box alpha, so the icon and the box fade
            // equally; the box is also unchecked even if this row is the selected one.
            holder.ivIcon.setImageAlpha(76);
            holder.checkBox.setAlpha(0.3f);

            holder.tvName.setText(R.string.payment_wallet_disable);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.gray_hint));
        } else {
            // Clickability, alphas and colour are all reset here because a recycled row may have
            // been bound as the disabled wallet before.
            holder.itemView.setClickable(true);
            holder.ivIcon.setImageAlpha(255);
            holder.checkBox.setAlpha(1f);
            holder.tvName.setTextColor(mContext.getResources().getColor(R.color.title_text));
        }
    }

    class PaymentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        ImageView ivIcon;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.checkBox)
        CheckBox checkBox;

        PaymentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            itemView.setOnClickListener(view -> {
                int position = (int) view.getTag();
                // Tapping the row that is already selected does nothing; otherwise the full rebind
                // unchecks the previously selected row.
                if (selectedPosition != position) {
                    this.checkBox.setChecked(true);

                    selectedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }
    }
}
