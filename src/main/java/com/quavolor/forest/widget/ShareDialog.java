/*
 * Bottom-anchored sheet that shares content to one social platform through the OnekeyShare helper.
 * Callers fill the public fields (title, text, URL, image URL or bitmap) before a button is
 * pressed. Each platform button builds a share request from those fields for its platform name and
 * then dismisses the dialog; cancel only dismisses. The window spans the screen width minus
 * sp2px(13) on each side, with its height taken from a dimension resource.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import app.util2.DisplayUtils;

import com.quavolor.forest.R;

/**
 * 底部分享对话框
 */
public final class ShareDialog extends Dialog {
    private View mView;
    /**
     * This is the constructor's context, which shareTo passes to OnekeyShare.show to launch the
     * share.
     */
    private Context mContext;
    public String imageUrl;
    public Bitmap imageBitmap;
    public String mTitle;
    public String shareText;//分享文本
    public String mUrl;

    public ShareDialog(Context context) {
        super(context, R.style.CommonDialogTheme);
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_share, null);
        }
        mContext = context;
        mView.findViewById(R.id.btn_wechat).setOnClickListener(this::onWechatClicked);
        mView.findViewById(R.id.btn_friends).setOnClickListener(this::onMomentsClicked);
        mView.findViewById(R.id.btn_qq).setOnClickListener(this::onQqClicked);
        mView.findViewById(R.id.btn_weibo).setOnClickListener(this::onWeiboClicked);
        mView.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
        setCanceledOnTouchOutside(true);
        setContentView(mView);

        Window window = getWindow();

        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attr = window.getAttributes();
        // The final width and height come from attr below and replace the MATCH_PARENT and
        // WRAP_CONTENT set here when setAttributes runs.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_anim_style);
        attr.width = DisplayUtils.getScreenWidth() - DisplayUtils.sp2px(13.0F) * 2;
        attr.height = (int)context.getResources().getDimension(R.dimen.dialog_share_height);
        window.setAttributes(attr);
    }


    private void onWechatClicked(View v) {
        shareTo(Wechat.NAME);
        dismiss();
    }

    private void onMomentsClicked(View v) {
        shareTo(WechatMoments.NAME);
        dismiss();
    }

    private void onQqClicked(View v) {
        shareTo(QQ.NAME);
        dismiss();
    }

    private void onWeiboClicked(View v) {
        shareTo(SinaWeibo.NAME);
        dismiss();
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    /**
     * Each caller in this class passes a platform NAME constant. A null name would leave the
     * request with no platform set.
     */
    private void shareTo(String platformName) {
        OnekeyShare oks = new OnekeyShare();
        if (platformName != null) {
            oks.setPlatform(platformName);
        }
        oks.disableSSOWhenAuthorize();

        oks.setTitle(mTitle);
        oks.setText(shareText);
        // Both image sources can go into one request. An empty or null imageUrl is skipped, as is
        // a null bitmap.
        if (!TextUtils.isEmpty(imageUrl)) {
            oks.setImageUrl(imageUrl);
        }

        if (imageBitmap != null) {
            oks.setImageData(imageBitmap);
        }

        // The same URL and title are reused as the site URL and site name, and shareText also
        // serves as the comment.
        oks.setUrl(mUrl);
        oks.setComment(shareText);
        oks.setSite(mTitle);
        oks.setSiteUrl(mUrl);
        oks.show(mContext);
    }



}
