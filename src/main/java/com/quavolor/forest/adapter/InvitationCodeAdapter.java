/*
 * Lists invitation codes, each formatted into a string resource and shown with a rough age, and
 * hands every row click to one shared listener. The row's tag holds the raw code, so the listener
 * can tell from the clicked view which code was tapped.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavolor.forest.R;
import com.quavolor.forest.bean.InvitationCodeBean;
import com.quavolor.forest.listener.SafeClickListener;

import java.util.List;
import java.util.Locale;

public class InvitationCodeAdapter extends RecyclerView.Adapter {
    public List<InvitationCodeBean> codes;
    private Context mContext;
    private SafeClickListener listener;
    private String itemFormat;

    public InvitationCodeAdapter(Context mContext, SafeClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
        // Read once here so that each bind only has to format; the code is its only format
        // argument.
        itemFormat = mContext.getString(R.string.invitation_code_item_content);
    }

    @Override
    public int getItemCount() {
        return codes == null ? 0 : codes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_invitation_code, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        InvitationCodeBean invitationCodeBean = codes.get(i);
        String code = invitationCodeBean.getCode();
        String invitationCode = String.format(itemFormat, code);
        viewHolder.mTvInvitationCode.setText(invitationCode);
        viewHolder.itemView.setTag(code);
        // The age is in milliseconds relative to now, and a time in the future makes it negative.
        long date = System.currentTimeMillis() - invitationCodeBean.getTime();
        long value;
        // Picks the largest whole unit. For example, 90 minutes gives 0 days and then 1 hour, so
        // the hour form is used.
        if ((value = date / DateUtils.DAY_IN_MILLIS) > 0) {
            viewHolder.mTvTime.setText(String.format(Locale.CHINESE, "%d天前", value));
        } else if ((value = date / DateUtils.HOUR_IN_MILLIS) > 0) {
            viewHolder.mTvTime.setText(String.format(Locale.CHINESE, "%d小时前", value));
        } else {
            value = date / DateUtils.MINUTE_IN_MILLIS;
            // Anything under a minute, and any negative age, shows as 1 minute rather than 0.
            viewHolder.mTvTime.setText(String.format(Locale.CHINESE, "%d分钟前", value > 0 ? value : 1));
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_invitation_code)
        TextView mTvInvitationCode;
        @BindView(R.id.tv_time)
        TextView mTvTime;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Every row shares this listener; the tag set during bind tells the rows apart.
            itemView.setOnClickListener(listener);
        }
    }
}
