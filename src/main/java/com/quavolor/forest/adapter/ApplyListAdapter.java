/*
 * Renders one row per application to the user's appointment through BaseQuickAdapter's convert
 * callback. Each row shows the applicant's nickname followed by fixed-colour text, a
 * gender-specific contact label, the formatted creation time, a circular avatar and a rounded post
 * image. Tapping the avatar opens the applicant's profile, tapping the contact label passes the
 * uid to contactListener, and tapping the image opens a single-image preview. The activity given
 * to the constructor supplies resources, the Glide context and the source for launching screens.
 */
package com.quavolor.forest.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.AlbumPreviewActivity;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.activity.PersonalDetailsActivity;
import com.quavolor.forest.bean.ApplyListResponseBean;
import com.quavolor.forest.listener.SafeClickListener;
import com.quavolor.forest.widget.RoundedCornersTransformation;

import app.util2.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ApplyListAdapter extends BaseQuickAdapter<ApplyListResponseBean, BaseViewHolder> {

    private List<ApplyListResponseBean> applyList = new ArrayList<>();
    Activity activity;

    public interface OnContactClickListener {
        void onContactClick(int uid);
    }

    /**
     * Set by the caller; while it is null, taps on the contact label do nothing.
     */
    public OnContactClickListener contactListener;

    public ApplyListAdapter(Activity activity,List<ApplyListResponseBean> applyList) {
        super(R.layout.item_apply_list, applyList);
        this.applyList = applyList;
        this.activity = activity;
    }

    @Override
    public final void convert(BaseViewHolder holder, ApplyListResponseBean bean) {
        ImageView ivLogo = holder.getView(R.id.iv_item_logo);
        ImageView ivPic = holder.getView(R.id.iv_item_pic);
        TextView tvUserName = holder.getView(R.id.tv_item_userName);
        TextView tvContact = holder.getView(R.id.tv_item_contact);
        TextView tvDate = holder.getView(R.id.tv_item_date);

        //控制第一条隐藏横线
        if (holder.getLayoutPosition() == 0) {
            holder.getView(R.id.view_item_line).setVisibility(View.GONE);
        }else {
            holder.getView(R.id.view_item_line).setVisibility(View.VISIBLE);
        }

        // The nickname is HTML-escaped before it is joined with markup, so characters such as <
        // show as text instead of being parsed as tags; String.valueOf turns a null nickname into
        // the text "null".
        tvUserName.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(bean.getUserInfo().getNickname()))
                + "<font color='#232323'> "
                + activity.getResources().getString(R.string.apply_your_appointment)
                +"</font>"));

        // contact_her is the default; only gender 0 switches to contact_him, and any other value
        // keeps contact_her.
        int strcontact = R.string.contact_her;

        if (bean.getUserInfo().getGender() == 0) {
            strcontact = R.string.contact_him;
        }

        tvContact.setText(activity.getResources().getString(strcontact));

        tvDate.setText(DateUtils.formatDateTime(bean.getCreateTime()));

        //头像
        Glide.with(activity).load(bean.getUserInfo().getAvatar()).apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivLogo);

        //帖子图片
        Glide.with(activity).load(bean.getImg()).apply(RequestOptions.centerCropTransform())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(4))).into(ivPic);

        //头像点击
        ivLogo.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (activity != null && bean.getUserInfo() != null){
                    // A BaseActivity uses its launch helper, while any other activity gets an
                    // explicit Intent carrying the uid extra.
                    if (activity instanceof BaseActivity){
                        PersonalDetailsActivity.launch((BaseActivity) activity, (int) bean.getUserInfo().getUid());
                    }else {
                        Intent intent = new Intent(activity, PersonalDetailsActivity.class);
                        intent.putExtra("uid", (int) bean.getUserInfo().getUid());
                        activity.startActivity(intent);
                    }

                }
            }
        });

        //联系TA点击
        tvContact.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                //获取uid
                if (contactListener != null) {
                    // The uid is cast to int before it reaches the listener, the same as for the
                    // profile launch.
                    contactListener.onContactClick((int) bean.getUserInfo().getUid());
                }
            }
        });

        //帖子图片点击
        ivPic.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Previews only this row's single post image.
                AlbumPreviewActivity.startSingle(activity, bean.getImg());
            }
        });

    }

}
