/*
 * Lists friends as rows showing avatar, nickname, registration time and a status label, and passes
 * the tapped user's id to a listener. Data arrives through setData, which replaces the list and
 * redraws every row. The status label is chosen from getIsVip first and, only when that is not 1,
 * from getVerifyStatus.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.listener.SafeClickListener;
import com.quavolor.forest.widget.CircleImageView;

import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter {
    public List<UserInfo> users;
    private Context mContext;
    private OnUserClickListener listener;

    public FriendsAdapter(Context mContext, OnUserClickListener listener) {
        this.mContext = mContext;
        this.listener = listener;
    }

    /**
     * The list is stored as given, not copied here. A null list just yields an empty view.
     */
    public final void setData(List<UserInfo> users) {
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_friends, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.mUserInfo = users.get(position);
        // The placeholder image is shown while the avatar loads.
        Glide.with(mContext).asBitmap().load(viewHolder.mUserInfo.getAvatar()).apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx)).into(viewHolder.mAvatar);
        viewHolder.mNickName.setText(viewHolder.mUserInfo.getNickname());
        viewHolder.mRegisterTime.setText(String.format("注册时间：%s", viewHolder.mUserInfo.getRegisterTime()));
        // A value of 1 here takes precedence over any verification state. For example, a user with
        // getIsVip()==1 and getVerifyStatus()==0 gets this first label.
        if (viewHolder.mUserInfo.getIsVip() == 1) {
            viewHolder.mStatus.setText("会员");
            viewHolder.mStatus.setBackgroundResource(R.drawable.shape_friends_status_vip);
            viewHolder.mStatus.setTextColor(Color.parseColor("#D09405"));
        } else {
            // Values other than 0, 1 and 2 match no case, so the text, background and color stay
            // as the recycled view last had them.
            switch (viewHolder.mUserInfo.getVerifyStatus()) {
                case 0:
                    viewHolder.mStatus.setText("未认证");
                    viewHolder.mStatus.setBackgroundResource(R.drawable.shape_friends_status_not_certified);
                    viewHolder.mStatus.setTextColor(Color.parseColor("#BEBEBE"));
                    break;
                case 1:
                    viewHolder.mStatus.setText("普通用户");
                    viewHolder.mStatus.setBackgroundResource(R.drawable.shape_friends_status_general_user);
                    viewHolder.mStatus.setTextColor(Color.parseColor("#BFBFBF"));
                    break;
                case 2:
                    viewHolder.mStatus.setText("已认证");
                    viewHolder.mStatus.setBackgroundResource(R.drawable.shape_friends_status_certified);
                    viewHolder.mStatus.setTextColor(Color.parseColor("#FF7545"));
                    break;
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        CircleImageView mAvatar;
        @BindView(R.id.nick_name)
        TextView mNickName;
        @BindView(R.id.register_time)
        TextView mRegisterTime;
        @BindView(R.id.status)
        TextView mStatus;
        /**
         * Set on each bind, so the click handler reports the row currently shown rather than the
         * one this holder was created for.
         */
        UserInfo mUserInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields above through the matching binding class, so it must run
            // before those fields are used.
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public final void onSafeClick(View v) {
                    // Guards against a missing listener and against a tap before the first bind.
                    // The uid is narrowed to int for the callback.
                    if (listener != null && mUserInfo!=null) {
                        listener.onClick((int) mUserInfo.getUid());
                    }
                }
            });
        }
    }

    public interface OnUserClickListener {
        void onClick(int uid);
    }
}
