/*
 * Screen for requesting an invite code, holding four ApplyCodeItem inputs for location, referral
 * source, WeChat id and referrer. The back arrow calls onBackPressed. The apply button checks
 * location, referral source and WeChat id in that order, stops at the first empty one and shows a
 * toast naming it. The referrer may stay empty.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.ApplyCodeItem;

import app.util2.ToastUtils;

public class ApplyInviteCodeActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.layout_location)
    ApplyCodeItem mLayoutLocation;
    @BindView(R.id.layout_known_from)
    ApplyCodeItem mLayoutKnownFrom;
    @BindView(R.id.layout_wechat)
    ApplyCodeItem mLayoutWechat;
    @BindView(R.id.layout_referrer)
    ApplyCodeItem mLayoutReferrer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_invite_code);
        ButterKnife.bind(this);
        mTxtTitle.setText("申请邀请码");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
    }

    /**
     * One handler serves both views and tells them apart by view id.
     */
    @OnClick({R.id.iv_image, R.id.btn_apply})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_apply:
                //申请
                if (TextUtils.isEmpty(mLayoutLocation.getText())) {
                    ToastUtils.showToast(getApplicationContext(), "请输入所在地");
                    return;
                } else if (TextUtils.isEmpty(mLayoutKnownFrom.getText())) {
                    ToastUtils.showToast(getApplicationContext(), "请输入信息渠道");
                    return;
                } else if (TextUtils.isEmpty(mLayoutWechat.getText())) {
                    ToastUtils.showToast(getApplicationContext(), "请输入微信号");
                    return;
                }
                //推荐人不是必填项
                mLayoutReferrer.getText();

                break;
        }
    }
}
