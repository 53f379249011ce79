/*
 * Shows a centred dialog that offers either to pay or to verify or become a member, then reports
 * the choice to an OnActionListener. The constructor inflates and binds the layout and sizes the
 * window. setPayInfo then fills the texts for an album unlock or a profile view, and stores in the
 * member button's tag which action that button stands for. onViewClicked reads that tag, calls the
 * listener and dismisses the dialog.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util2.DisplayUtils;

import com.quavolor.forest.R;
import com.quavolor.forest.bean.UserInfo;

import java.util.Locale;

public class PayOrVipDialog extends Dialog {

    /**
     * 身份验证、成为会员通用弹框
     */
    private View mView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_pay)
    TextView mTvPay;
    @BindView(R.id.tv_vip)
    TextView mTvVip;

    private OnActionListener listener;

    public PayOrVipDialog(Context context, OnActionListener l) {
        super(context, R.style.CommonDialogTheme);
        // mView is always null here because the field is fresh, so the layout is inflated once per
        // dialog.
        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_detail_account_pay, null);
        }
        ButterKnife.bind(this, mView);
        listener = l;

        setCanceledOnTouchOutside(false);
        setContentView(mView);

        Window dialogWindow = getWindow();
        // Without a window the width and gravity steps are skipped, but the listener is already
        // set, so the buttons still work.
        if (dialogWindow == null) {
            return;
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Leaves a 55sp margin on each side; e.g. on a 1080px screen with sp2px(55) = 165,
        // lp.width = 1080 - 330 = 750.
        lp.width = DisplayUtils.getScreenWidth() - DisplayUtils.sp2px(55.0F) * 2;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    // 设置付费信息
    public final void setPayInfo(int type, String name, int price, UserInfo info) {
        // Type 67 selects the album texts, and any other type gives the profile texts.
        if (type == 67) {
            mTvTitle.setText(String.format("解锁%s的付费相册", name));
            // price is shown as whole units with ".00" appended, e.g. 30 becomes "付费解锁（30.00元）".
            mTvPay.setText(String.format(Locale.CHINESE, "付费解锁（%d.00元）", price));
            if (info.getGender() == 1) {
                mTvVip.setText("认证后免费解锁相册");
                mTvVip.setVisibility(info.getVerifyStatus() == 2 ? View.GONE : View.VISIBLE);
                // Tag 1 makes a later tap on this button call onVerify, and tag 0 makes it call
                // onBecomeVip.
                mTvVip.setTag(1);
            } else {
                mTvVip.setText("成为会员免费解锁相册");
                mTvVip.setVisibility(info.getIsVip() == 1 ? View.GONE : View.VISIBLE);
                mTvVip.setTag(0);
            }
        } else {
            mTvTitle.setText(String.format("查看%s的全部资料", name));
            mTvPay.setText(String.format(Locale.CHINESE, "付费查看和私聊（%d.00元）", price));
            if (info.getGender() == 1) {
                mTvVip.setText("认证后才能私聊");
                // In the profile case for gender 1 this button is always hidden, whatever the
                // verify status is.
                mTvVip.setVisibility(View.GONE);
                mTvVip.setTag(1);
            } else {
                mTvVip.setText("成为会员免费私聊");
                mTvVip.setVisibility(info.getIsVip() == 1 ? View.GONE : View.VISIBLE);
                mTvVip.setTag(0);
            }
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_pay, R.id.tv_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                break;
            case R.id.tv_pay:
                listener.onPay();
                break;
            case R.id.tv_vip:
                // The tag is unboxed here, so setPayInfo must have run before this button can be
                // tapped.
                if ((int) view.getTag() == 1) {
                    listener.onVerify();
                } else {
                    listener.onBecomeVip();
                }
                break;
            // Ids outside the three bound ones return without dismissing, while the cancel case
            // skips the listener and falls through to dismiss.
            default:
                return;
        }
        dismiss();
    }

    public interface OnActionListener {

        // 成为会员
        void onBecomeVip();

        // 付费
        void onPay();

        // 验证身份
        void onVerify();
    }
}
