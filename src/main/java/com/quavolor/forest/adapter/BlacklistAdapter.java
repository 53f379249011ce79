/*
 * Lists users in rows with an avatar, a nickname and an option button. Both users and
 * blockedUserIds are supplied from outside through public fields, and a null users list shows no
 * rows. Each row tags the whole item with its UserInfo and the option button with its uid. Both
 * views go to one shared click listener, which receives the clicked view and can read its tag.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavolor.forest.R;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.listener.SafeClickListener;
import com.quavolor.forest.widget.CircleImageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BlacklistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String deleteText;
    private Context mContext;
    public List<UserInfo> users;
    /**
     * Uids in this set show a block label on the option button instead of the delete text.
     */
    public Set<Long> blockedUserIds = new HashSet<>();
    private SafeClickListener clickListener;

    public BlacklistAdapter(Context context, SafeClickListener clickListener) {
        this.mContext = context;
        this.clickListener = clickListener;
        deleteText = mContext.getResources().getString(R.string.blacklist_del);
    }

    @Override
    public int getItemCount() {
        return users == null ? 0 : users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_blacklist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        UserInfo userInfo = users.get(position);
        // Only gender 1 gets the 对她屏蔽 label, and any other value gets 对他屏蔽.
        boolean female = userInfo.getGender() == 1;
        com.bumptech.glide.Glide.with(mContext)
                .asBitmap()
                .load(userInfo.getAvatar())
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .into(viewHolder.mAvatar);
        viewHolder.mNickName.setText(userInfo.getNickname());
        viewHolder.itemView.setTag(userInfo);
        long uid = userInfo.getUid();
        // The uid is boxed into a Long tag, so the listener must read it back as a Long.
        viewHolder.mOption.setTag(uid);
        viewHolder.mOption.setText(blockedUserIds.contains(uid) ?(female?"对她屏蔽":"对他屏蔽") : deleteText);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.avatar)
        CircleImageView mAvatar;
        @BindView(R.id.nick_name)
        TextView mNickName;
        @BindView(R.id.option)
        TextView mOption;
        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Listeners are set once per holder, and the tags set in onBindViewHolder tell which
            // row was clicked.
            mOption.setOnClickListener(clickListener);
            itemView.setOnClickListener(clickListener);
        }
    }
}
