/*
 * Fills one user card per CityForestListBean in a BaseQuickAdapter list. convert reads the bean's
 * user, home and mic info and sets the avatar, name, info line, distance and online text, badges
 * and favorite heart. Each view's visibility is chosen by gender, VIP, verification and privacy
 * values. The start and end divider lines depend on the row's adapter position and on the size of
 * the list given to the constructor. Clicks on the favorite icon are routed through the base
 * adapter's child-click handling.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.CityForestListBean;

import java.util.ArrayList;
import java.util.List;

public class CityUserListAdapter extends BaseQuickAdapter{

    /**
     * Set to the list given to the constructor, which also goes to the base adapter, and its size
     * decides which row is last.
     */
    private List<CityForestListBean> beans = new ArrayList<>();

    private Context mContext;
    private boolean hideStartLine;

    public CityUserListAdapter(Context context, List<CityForestListBean> beans, boolean hideStartLine) {
        super(R.layout.item_cityuser, beans);
        this.mContext = context;
        this.beans = beans;
        this.hideStartLine = hideStartLine;
    }

    @Override
    public final void convert(final BaseViewHolder tabHolder, Object item) {
       Object data = item;
        final CityForestListBean bean = (CityForestListBean) data;
        // The start line shows only on the first row, and only when hideStartLine is false.
        if (!hideStartLine && tabHolder.getAdapterPosition() == 0) {
            tabHolder.getView(R.id.view_item_start).setVisibility(View.VISIBLE);
        } else {
            tabHolder.getView(R.id.view_item_start).setVisibility(View.GONE);
        }
        // The last row hides its end line. For example, with 5 beans, position 4 hides it and
        // positions 0 to 3 show it.
        if (tabHolder.getAdapterPosition() == beans.size() - 1) {
            tabHolder.getView(R.id.view_item_end).setVisibility(View.GONE);
        } else {
            tabHolder.getView(R.id.view_item_end).setVisibility(View.VISIBLE);
        }
        ImageView iv_item_usericon = tabHolder.getView(R.id.iv_item_usericon);
        ImageView iv_item_call = tabHolder.getView(R.id.iv_item_call);
        ImageView iv_item_picture_tip = tabHolder.getView(R.id.iv_item_picture_tip);
        ImageView iv_item_collect = tabHolder.getView(R.id.iv_item_collect);
        TextView tv_item_verify = tabHolder.getView(R.id.tv_item_verify);
        TextView tv_item_username = tabHolder.getView(R.id.tv_item_username);
        TextView tv_item_pictures = tabHolder.getView(R.id.tv_item_pictures);
        TextView tv_item_info = tabHolder.getView(R.id.tv_item_info);
        TextView tv_item_state = tabHolder.getView(R.id.tv_item_state);
        TextView tv_item_picture_tip = tabHolder.getView(R.id.tv_item_picture_tip);
        //收藏按钮
        tabHolder.addOnClickListener(R.id.iv_item_collect);
        com.bumptech.glide.Glide.with(mContext)
                .load(bean.getUserInfo().getAvatar())
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(iv_item_usericon);
        tv_item_username.setText(bean.getUserInfo().getNickname());
        tv_item_pictures.setText("" + bean.getHomeInfo().getPhotoNum());
        // Builds the info line from city, age and profession. Age appears only when it is above 0,
        // and an empty profession becomes 未知 with no separator, so city A with age 0 and no
        // profession gives A未知.
        String cityName = TextUtils.isEmpty(bean.getHomeInfo().getCityName()) ? "未知" : bean.getHomeInfo().getCityName();
        String age = bean.getUserInfo().getAge() > 0 ? ("·" + bean.getUserInfo().getAge() + "岁") : "";
        String profession = TextUtils.isEmpty(bean.getUserInfo().getProfession()) ? "未知" : "·" + bean.getUserInfo().getProfession();
        tv_item_info.setText(cityName + age + profession);
        // Gender 0 shows the VIP badge only when isVip is 1, and the call icon only when micStatus
        // is 0. Any other gender hides the call icon and always shows the verify badge, using
        // icon_zhenshi for verifyStatus 1 or 2 and icon_weirenzhen otherwise.
        if (bean.getUserInfo().getGender() == 0) {
            //男
            if (bean.getUserInfo().getIsVip() == 1) {
                tv_item_verify.setVisibility(View.VISIBLE);
                tv_item_verify.setBackgroundResource(R.mipmap.icon_vip_cicle);
            } else {
                tv_item_verify.setVisibility(View.GONE);
            }
            if (bean.getMicInfo().getMicStatus() == 0) {
                iv_item_call.setVisibility(View.VISIBLE);
            } else {
                iv_item_call.setVisibility(View.GONE);
            }
        } else {
            //女
            iv_item_call.setVisibility(View.GONE);
            tv_item_verify.setVisibility(View.VISIBLE);
            if (bean.getUserInfo().getVerifyStatus() == 1 || bean.getUserInfo().getVerifyStatus() == 2) {
                tv_item_verify.setBackgroundResource(R.mipmap.icon_zhenshi);
            } else {
                tv_item_verify.setBackgroundResource(R.mipmap.icon_weirenzhen);
            }
        }
        // Privacy status 2 and 3 each show a tip with its own text, color and icon, and any other
        // value hides both tip views.
        if (bean.getUserInfo().getPrivacyStatus() == 2) {
            tv_item_picture_tip.setTextColor(mContext.getResources().getColor(R.color.yellow_text1));
            tv_item_picture_tip.setText(R.string.pay_for_pictures);
            iv_item_picture_tip.setImageResource(R.mipmap.icon_fufei);
            tv_item_picture_tip.setVisibility(View.VISIBLE);
            iv_item_picture_tip.setVisibility(View.VISIBLE);
        } else if (bean.getUserInfo().getPrivacyStatus() == 3) {
            tv_item_picture_tip.setTextColor(mContext.getResources().getColor(R.color.blue_text));
            tv_item_picture_tip.setText(R.string.apply_to_brawsing);
            iv_item_picture_tip.setImageResource(R.mipmap.icon_shengqing);
            tv_item_picture_tip.setVisibility(View.VISIBLE);
            iv_item_picture_tip.setVisibility(View.VISIBLE);
        } else {
            tv_item_picture_tip.setVisibility(View.GONE);
            iv_item_picture_tip.setVisibility(View.GONE);
        }
        String onlineString = bean.getHomeInfo().getOnlineString();
        // Distance is used exactly as returned, followed by a separator and the online string.
        tv_item_state.setText(bean.getHomeInfo().getDistance() + "· "  + onlineString);

        // The heart is filled only when favoriteStatus is 1.
        if (bean.getHomeInfo().getFavoriteStatus() == 1){
            iv_item_collect.setImageResource(R.mipmap.btn_aixin_pre);
        }else {
            iv_item_collect.setImageResource(R.mipmap.btn_aixin_nor);
        }
    }
}
