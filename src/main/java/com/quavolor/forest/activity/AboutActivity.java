/*
 * Shows the about screen: it binds the header views, sets the title text, shows the header image
 * as a back arrow and fills the version label from AppInfo; tapping the arrow acts as Back.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.R;

import app.util2.AppInfo;

/**
 * 关于界面
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView  mTxtTitle;
    @BindView(R.id.tv_version)
    TextView  mTvVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        mTxtTitle.setText("关于");
        // The shared header image is reused as a back arrow and made visible here; onViewClicked
        // below turns taps on it into onBackPressed.
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
        mTvVersion.setText(AppInfo.getVersionName());
    }

    @OnClick(R.id.iv_image)
    public void onViewClicked() {
        onBackPressed();
    }
}
