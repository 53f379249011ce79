/*
 * Renders SingListBean singer entries with BaseQuickAdapter. Each row shows an avatar, name,
 * gender icon, voice sample, introduction, a price or on-the-line badge, a report button and an
 * info line whose content depends on displayType. The constructor loads the signed-in user's
 * UserInfo once from DatabaseManager, using the uid stored in PrefsStore. convert compares each
 * row's user against it to hide the report button on the viewer's own entry. Taps on the avatar,
 * name, star view, info text, gender icon and report button are registered with the base adapter's
 * child click mechanism, so the owning screen handles them.
 */
package com.quavolor.forest.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.SingListBean;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.widget.StarViewMicList;
import com.quavolor.forest.widget.VoicePlayViewTwo;

import app.db.DatabaseManager;

import app.util2.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class SingUserListAdapter extends BaseQuickAdapter {

    private Activity activity;
    /**
     * Same list as the one given to the base class; only its size is used, to find the last row.
     */
    private List<SingListBean> items = new ArrayList<>();
    /**
     * Picks the info-line format in convert: 1 shows city, age and profession; 2 shows city and
     * distance; 3 shows online status; 4 shows the star rating and connection rate. Any other
     * value leaves the info line and star view as the recycled row had them.
     */
    private int displayType;

    /**
     * Read once at construction, so an existing adapter does not see a later change of uid in
     * PrefsStore.
     */
    private UserInfo mUserInfo;

    public SingUserListAdapter(Activity activity, List<SingListBean> items, int displayType) {
        super(R.layout.item_singuser, items);
        this.activity = activity;
        this.items = items;
        this.displayType = displayType;
        mUserInfo = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
    }

    @Override
    public final void convert(BaseViewHolder helper, Object object) {
        SingListBean item = (SingListBean) object;
        //用户头像
        ImageView userImg = helper.getView(R.id.iv_item_usericon);
        //录音播放
        VoicePlayViewTwo vpv = helper.getView(R.id.vpv_item_voice);
        //用户名称
        TextView userName = helper.getView(R.id.tv_item_username);
        //用户性别
        ImageView userSex = helper.getView(R.id.iv_item_gender);
        //星级
        StarViewMicList starViewMicList = helper.getView(R.id.sv_item_star);

        //信息框
        TextView infoView = helper.getView(R.id.tv_item_info);
        //演唱描述
        TextView introduction = helper.getView(R.id.tv_item_introduction);
        //价格
        TextView price = helper.getView(R.id.tv_item_price);
        //价格框
        ImageView imgPrice = helper.getView(R.id.iv_item_price);
        LinearLayout llPrice = helper.getView(R.id.ll_item_price);
        //举报
        ImageView imgReport = helper.getView(R.id.iv_item_report);
        //分割线
        View line = helper.getView(R.id.view_item_line);

        // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not it
        // shows.
        if (mUserInfo.getUid() == item.getUserInfo().getUid()) {
            imgReport.setVisibility(View.INVISIBLE);
        } else {
            imgReport.setVisibility(View.VISIBLE);
        }

        helper
                .addOnClickListener(R.id.iv_item_usericon)
                .addOnClickListener(R.id.tv_item_username)
                .addOnClickListener(R.id.sv_item_star)
                .addOnClickListener(R.id.tv_item_info)
                .addOnClickListener(R.id.iv_item_gender)
                .addOnClickListener(R.id.iv_item_report);

        // The placeholder shows while the avatar loads or if no image arrives, and CircleCrop
        // makes the avatar round.
        Glide.with(activity)
                .load(item.getUserInfo().getAvatar())
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(userImg);

        userName.setText(item.getUserInfo().getNickname());


        introduction.setText(item.getMicDetail().getMicIntroduction());
        // Status 2 replaces the price with the on-the-line label on a green background and hides
        // the price icon; any other status shows the price inside the orange outline.
        if (item.getMicDetail().getMicStatus() == 2) {
            llPrice.setBackgroundResource(R.drawable.green_circle_bg);
            imgPrice.setVisibility(View.GONE);
            price.setTextColor(activity.getResources().getColor(R.color.white));
            price.setText(activity.getResources().getString(R.string.on_the_line));
        } else {
            llPrice.setBackgroundResource(R.drawable.line_circle_orange_bg);
            imgPrice.setVisibility(View.VISIBLE);
            price.setTextColor(activity.getResources().getColor(R.color.mic_green_text));
            // An empty price and a parsed value of 0 or less both show free of charge; "20" shows
            // 20 followed by the pay suffix. A non-numeric price makes Integer.parseInt throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(item.getMicDetail().getMicPrice())) {
                if (Integer.parseInt(item.getMicDetail().getMicPrice()) > 0) {
                    price.setText(item.getMicDetail().getMicPrice() + activity.getResources().getString(R.string.personal_detail_mic_pay));
                } else {
                    price.setText(activity.getResources().getString(R.string.free_of_charge));
                }
            } else {
                price.setText(activity.getResources().getString(R.string.free_of_charge));
            }
        }


        // The duration must be a numeric string; parseInt throws on anything else, including an
        // empty string.
        int time = Integer.parseInt(item.getMicDetail().getVoiceDuration());

        // The voice view appears only with a positive duration and a non-empty path. The full URL
        // is the host followed by the path, and both the context and the URL are stored on the
        // view for its own playback.
        if (time > 0 && !TextUtils.isEmpty(item.getMicDetail().getVoicePath())) {
            vpv.setVisibility(View.VISIBLE);
            vpv.setTime(time);
            String voiceUrl = item.getMicDetail().getHost() + item.getMicDetail().getVoicePath();
            vpv.mContext = activity;
            vpv.voiceUrl = voiceUrl;
        } else {
            vpv.setVisibility(View.INVISIBLE);
        }

        // Hides the divider under the last row; INVISIBLE keeps its height, so all rows have the
        // same size.
        if (helper.getAdapterPosition() == items.size() - 1) {
            line.setVisibility(View.INVISIBLE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        //0男1女
        if (item.getUserInfo().getGender() == 0) {
            userSex.setImageResource(R.mipmap.icon_man);
        } else {
            // Every gender value other than 0 lands here, not only 1.
            userSex.setImageResource(R.mipmap.icon_woman);
        }

        switch (displayType) {
            case 1:
                starViewMicList.setVisibility(View.GONE);
                infoView.setTextColor(activity.getResources().getColor(R.color.gray_date_text));
                // A missing city shows 未知. The age is added with a · prefix and 岁 suffix only when
                // it is above 0. A profession is added after another ·. For example, city Chengdu,
                // age 25 and profession teacher give Chengdu·25岁·teacher.
                infoView.setText(
                        (TextUtils.isEmpty(item.getHomeInfo().getCityName()) ? "未知" : item.getHomeInfo().getCityName())
                                +
                                (item.getUserInfo().getAge() <= 0 ? "" : "·" + item.getUserInfo().getAge() + "岁")
                                +
                                (TextUtils.isEmpty(item.getUserInfo().getProfession()) ? "未知" : "·" + item.getUserInfo().getProfession())
                );

                break;
            case 2:
                starViewMicList.setVisibility(View.GONE);
                infoView.setTextColor(activity.getResources().getColor(R.color.gray_date_text));
                infoView.setText(item.getHomeInfo().getCityName() + "·" + item.getHomeInfo().getDistance());
                break;
            case 3:
                starViewMicList.setVisibility(View.GONE);
                infoView.setTextColor(activity.getResources().getColor(R.color.blue_online));
                infoView.setText(item.getHomeInfo().getOnlineString());
                break;
            case 4:
                starViewMicList.setVisibility(View.VISIBLE);
                // The average score string is parsed as a float and cut toward zero for the star
                // count, so "4.8" gives 4 stars. The text shows the raw score and puts the
                // connection rate in an orange span through Html.fromHtml.
                starViewMicList.setRate((int) Float.parseFloat(item.getMicDetail().getAvgScore()));
                infoView.setTextColor(activity.getResources().getColor(R.color.gray_date_text));
                infoView.setText(Html.fromHtml(item.getMicDetail().getAvgScore() + "分，接通率<font color='#FF7545'> " + item.getMicDetail().getConnectionRate() + "%</font>"));
                break;
        }
    }
}
