/*
 * Binds one ranking row per RankListBean in a BaseQuickAdapter list. convert chooses between a
 * medal image and a plain rank number based on the row position, loads the avatar as a circle, and
 * writes the weekly coin amount. The amount gets a received or sent label depending on rankType.
 * The "micing" badge is shown only for received rankings whose mic status is 0. The constructor
 * passes the list to the base adapter, which supplies each item to convert.
 */
package com.quavolor.forest.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.RankListBean;
import com.quavolor.forest.listener.SafeClickListener;

import app.util2.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VpRanklistAdapter extends BaseQuickAdapter {

    private List<RankListBean> rankList = new ArrayList<>();
    private io.reactivex.disposables.CompositeDisposable listener;
    Context mContext;
    /**
     * 0 selects the received label and the badge check, and 1 selects the sent label; any other
     * value skips both, leaving the amount text and badge as the recycled row last had them.
     */
    private int rankType;//0=收到 1=送出


    public VpRanklistAdapter(Context context, List<RankListBean> data,
                             io.reactivex.disposables.CompositeDisposable disposable, int rankType) {
        super(R.layout.item_ranklist, data);
        rankList = data;
        mContext = context;
        listener = disposable;
        this.rankType = rankType;
    }


    @Override
    public final void convert(BaseViewHolder helper, Object item) {
        final RankListBean bean = (RankListBean) item;
        ImageView ivRankingBg = helper.getView(R.id.iv_item_ranking_bg);
        ImageView ivRanking = helper.getView(R.id.iv_item_ranking);
        TextView tvRanking = helper.getView(R.id.tv_item_ranking);
        ImageView ivUserIcon = helper.getView(R.id.iv_item_usericon);
        TextView tvUserName = helper.getView(R.id.tv_item_username);
        TextView tvResult = helper.getView(R.id.tv_item_result);
        TextView tvMicing = helper.getView(R.id.tv_item_micing);

        //显示排行榜
        if (helper.getAdapterPosition() > 2) {
            // Positions are zero-based, so from the fourth row (position 3) the medal views are
            // hidden but keep their space, and the 1-based rank is shown; for example, position 3
            // shows 4.
            ivRankingBg.setVisibility(View.INVISIBLE);
            ivRanking.setVisibility(View.INVISIBLE);
            tvRanking.setVisibility(View.VISIBLE);
            tvRanking.setText("" + (helper.getAdapterPosition() + 1));
        } else {
            // Top three rows get a medal background and icon chosen for position 0, 1 or 2.
            ivRankingBg.setVisibility(View.VISIBLE);
            ivRanking.setVisibility(View.VISIBLE);
            tvRanking.setVisibility(View.INVISIBLE);
            if (helper.getAdapterPosition() == 0) {
                ivRankingBg.setImageResource(R.mipmap.img_di1);
                ivRanking.setImageResource(R.mipmap.img_di1_ic);
            } else if (helper.getAdapterPosition() == 1) {
                ivRankingBg.setImageResource(R.mipmap.img_di2);
                ivRanking.setImageResource(R.mipmap.img_di2_ic);
            } else if (helper.getAdapterPosition() == 2) {
                ivRankingBg.setImageResource(R.mipmap.img_di3);
                ivRanking.setImageResource(R.mipmap.img_di3_ic);
            }
        }

        //头像
        com.bumptech.glide.Glide.with(mContext)
                .load(bean.getUserInfo().getAvatar())
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(ivUserIcon);

        //名字
        tvUserName.setText(bean.getUserInfo().getNickname());

        //金额数
        if (rankType == 0) {
            // The localized label and unit strings are joined around a colored %d and parsed as
            // HTML. The amount string is parsed as an int and shown as its absolute value, so
            // "-120" displays 120. An amount that is not an integer makes parseInt throw
            // NumberFormatException.
            tvResult.setText(
                    Html.fromHtml(
                            String.format(Locale.CHINESE,
                                    mContext.getResources().getString(R.string.past_week_get) + "<font color=\"#5A499C\">%d</font>" + mContext.getResources().getString
                                            (R.string.forest_coin),
                                    Math.abs(Integer.parseInt(bean.getAmount())))
                    )
            );
            // The badge is visible only when mic status equals 0; any other status hides it
            // without reserving its space.
            if (bean.getMicDetail().getMicStatus() == 0) {
                tvMicing.setVisibility(View.VISIBLE);
            } else {
                tvMicing.setVisibility(View.GONE);
            }
        } else if (rankType == 1) {
            tvResult.setText(
                    Html.fromHtml(
                            String.format(Locale.CHINESE,
                                    mContext.getResources().getString(R.string.past_week_send) + "<font color=\"#5A499C\">%d</font>" + mContext.getResources().getString
                                            (R.string.forest_coin),
                                    Math.abs(Integer.parseInt(bean.getAmount())))
                    )
            );
            // Sent rankings always hide the mic badge.
            tvMicing.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled row reports its current bean. A tap
        // shows the raw amount string as a toast.
        tvMicing.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                ToastUtils.showToast(mContext, bean.getAmount());
            }
        });
    }

}
