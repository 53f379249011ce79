/*
 * Shows the avatars of users who liked an item as circular images, with at most fourteen visible.
 * Rows 0 to 12 load the avatar with a placeholder and a circle crop. Row 13 does the same and adds
 * a "+N" count of the remaining likes, and rows from 14 on are hidden.
 */
package com.quavolor.forest.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.LikeListBean;

import java.util.ArrayList;
import java.util.List;

public class AppoointmentGiveAdapter extends BaseQuickAdapter {
    private List<LikeListBean> likeList = new ArrayList<>();
    private Activity activity;

    public AppoointmentGiveAdapter(Activity context,
                                   List<LikeListBean> data) {
        super(R.layout.item_appoinment_user_ic, data);
        this.activity = context;
        // Kept so that row 13 can work out how many likes lie beyond the visible avatars.
        this.likeList = data;


    }

    @Override
    public final void convert(BaseViewHolder helper, Object item) {
        LikeListBean likeListBean = (LikeListBean) item;
        ImageView head = helper.getView(R.id.iv_itemfour_userIcoin);
        TextView more = helper.getView(R.id.tv_itemfour_tips);

        // Positions 0 to 12 show a bare avatar and hide the counter, which a recycled row might
        // otherwise still show.
        if (helper.getAdapterPosition()<13){
            helper.getView(R.id.rl_itemfour).setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(activity).load(likeListBean.getAvatar())
                    .apply(com.bumptech.glide.request.RequestOptions
                            .placeholderOf(R.mipmap.icon_mrtx))
                    .apply(com.bumptech.glide.request.RequestOptions
                            .bitmapTransform(new CircleCrop()))
                    .into(head);
            more.setVisibility(View.GONE);

        }else if (helper.getAdapterPosition()==13){
            helper.getView(R.id.rl_itemfour).setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(activity).load(likeListBean.getAvatar())
                    .apply(com.bumptech.glide.request.RequestOptions
                            .placeholderOf(R.mipmap.icon_mrtx))
                    .apply(com.bumptech.glide.request.RequestOptions
                            .bitmapTransform(new CircleCrop()))
                    .into(head);
            if (likeList.size()>14){
                more.setVisibility(View.VISIBLE);
                more.setText("+"+(likeList.size()-14));
            }else {
                more.setVisibility(View.GONE);
            }
        }else {
            // Items past position 13 are still bound, but their container is set to GONE, so they
            // take up no space.
            helper.getView(R.id.rl_itemfour).setVisibility(View.GONE);
        }


    }
}
