/*
 * A centred dialog that shows another user's nickname, avatar and shared social accounts, and lets
 * the viewer copy an account, report, or switch to a form to send their own account. editMode
 * switches between the display and input layouts: the send button first opens the input form and
 * on its second press hands the typed account to the listener, while the report button reports in
 * display mode but acts as cancel in input mode. setAccounts fills the account rows and keeps
 * shareType so a cancel can redraw the same layout. Dismissing always returns the dialog to
 * display mode.
 */
package com.quavolor.forest.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import com.bumptech.glide.request.RequestOptions;
import app.util2.DisplayUtils;
import app.util2.ToastUtils;

import com.quavolor.forest.App;
import com.quavolor.forest.R;

public class DisplayAccountDialog extends Dialog {
    // 展示对方账号
    private static final int DISPLAY_MODE = 0;
    // 输入自己的账号
    private static final int INPUT_MODE = 1;

    /**
     * Values taken as shareType by setAccounts and refreshLayout; any other value changes only the
     * shared texts and the input form, leaving both account rows as they were.
     */
    private static final int WECHAT = 1;
    private static final int QQ = 2;
    private static final int WECHAT_QQ = 3;
    private static final int NONE = 4;

    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_wechat)
    TextView mTvWechat;
    @BindView(R.id.tv_wechat_copy)
    TextView mTvWechatCopy;
    @BindView(R.id.layout_wechat)
    FrameLayout mLayoutWechat;
    @BindView(R.id.tv_qq)
    TextView mTvQq;
    @BindView(R.id.tv_qq_copy)
    TextView mTvQqCopy;
    @BindView(R.id.layout_qq)
    FrameLayout mLayoutQq;
    @BindView(R.id.et_account)
    EditText mEtAccount;
    @BindView(R.id.layout_input)
    LinearLayout mLayoutInput;
    @BindView(R.id.btn_send)
    TextView mBtnSend;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.tv_report)
    TextView mTvReport;
    private View mView;
    private AccountListener listener;
    private int editMode;
    private String wechatAccount;
    private String qqAccount;
    private ClipboardManager clipboardManager;
    private int shareType;

    public DisplayAccountDialog(Context context, AccountListener l, String nickName, String avatarUrl) {
        super(context, R.style.CommonDialogTheme);

        if (mView == null) {
            mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_display_account, null);
        }
        ButterKnife.bind(this, mView);
        listener = l;
        setCanceledOnTouchOutside(false);
        mNickName.setText(nickName);
        // The placeholder shows until the avatar image loads; Glide is given the application
        // instance rather than the dialog's context.
        Glide.with(App.getInstance()).load(avatarUrl).apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx)).into(mAvatar);

        setContentView(mView);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Width is the screen width minus 55 sp of margin on each side; the height keeps the
        // window's default.
        layoutParams.width = DisplayUtils.getScreenWidth() - DisplayUtils.sp2px(55.0f) * 2;

        window.setAttributes(layoutParams);
        window.setGravity(Gravity.CENTER);
        editMode = DISPLAY_MODE;
    }

    /**
     * @param type 1 - 微信  2 - qq 3 - 都有查看 4-都没有添加
     */
    private void refreshLayout(int type) {
        // Resetting the texts and hiding the form here lets this method also restore the display
        // view after a cancel.
        mLayoutInput.setVisibility(View.GONE);
        mTvTitle.setText("她的社交账号");
        mTvReport.setText("匿名举报");
        mBtnSend.setText("发送我的社交账号给她");
        switch (type) {
            case WECHAT:
                // With no account the copy button is hidden and the account text view keeps
                // whatever text it already had.
                if (TextUtils.isEmpty(wechatAccount)) {
                    mTvWechatCopy.setVisibility(View.GONE);
                } else {
                    mTvWechat.setText(wechatAccount);
                    mTvWechatCopy.setVisibility(View.VISIBLE);
                }
                mLayoutWechat.setVisibility(View.VISIBLE);
                mLayoutQq.setVisibility(View.GONE);
                break;
            case QQ:
                if (TextUtils.isEmpty(qqAccount)) {
                    mTvQqCopy.setVisibility(View.GONE);
                } else {
                    mTvQq.setText(qqAccount);
                    mTvQqCopy.setVisibility(View.VISIBLE);
                }
                mLayoutWechat.setVisibility(View.GONE);
                mLayoutQq.setVisibility(View.VISIBLE);
                break;
            case WECHAT_QQ:
                // Each copy button shows only when its own account is non-empty.
                if (TextUtils.isEmpty(wechatAccount) && TextUtils.isEmpty(qqAccount)) {
                    mTvWechatCopy.setVisibility(View.GONE);
                    mTvQqCopy.setVisibility(View.GONE);
                } else {
                    mTvWechat.setText(wechatAccount);
                    mTvQq.setText(qqAccount);
                    mTvWechatCopy.setVisibility(TextUtils.isEmpty(wechatAccount) ? View.GONE : View.VISIBLE);
                    mTvQqCopy.setVisibility(TextUtils.isEmpty(qqAccount) ? View.GONE : View.VISIBLE);
                }
                mLayoutWechat.setVisibility(View.VISIBLE);
                mLayoutQq.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) mLayoutQq.getLayoutParams()).topMargin = DisplayUtils.dip2px(20.0f);
                break;
            case NONE:
                // Both rows stay visible but without copy buttons, and their texts are left
                // untouched.
                mLayoutWechat.setVisibility(View.VISIBLE);
                mLayoutQq.setVisibility(View.VISIBLE);
                mTvWechatCopy.setVisibility(View.GONE);
                mTvQqCopy.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) mLayoutQq.getLayoutParams()).topMargin = DisplayUtils.dip2px(20.0f);
                break;
        }
    }

    /**
     * Always returns to display mode, so calling this while the input form is open replaces it
     * with the account view.
     */
    public final void setAccounts(int shareType, String wechatAccount, String qqAccount) {
        this.shareType = shareType;
        editMode = DISPLAY_MODE;
        this.wechatAccount = wechatAccount;
        this.qqAccount = qqAccount;
        refreshLayout(shareType);
    }

    @OnClick({R.id.btn_close, R.id.tv_report, R.id.tv_wechat_copy, R.id.tv_qq_copy, R.id.btn_send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.tv_report:
                // In input mode this button reads as cancel and goes back to the account view
                // without reporting.
                if (editMode == DISPLAY_MODE) {
                    listener.onReport();
                    dismiss();
                } else {
                    editMode = DISPLAY_MODE;
                    refreshLayout(shareType);
                }
                break;
            case R.id.btn_send:
                // Two-step send: the first press shows the input form, the second sends what was
                // typed.
                if (editMode == DISPLAY_MODE) {
                    editMode = INPUT_MODE;
                    mTvTitle.setText("输入您的社交账号");
                    mTvReport.setText("取消");
                    mBtnSend.setText("发送给她");
                    mLayoutWechat.setVisibility(View.GONE);
                    mLayoutQq.setVisibility(View.GONE);
                    mLayoutInput.setVisibility(View.VISIBLE);
                } else {
                    String account = mEtAccount.getText().toString();
                    // Empty input shows a toast and keeps the dialog open in input mode.
                    if (TextUtils.isEmpty(account)) {
                        ToastUtils.showToast(App.getInstance(), "请输入社交帐号");
                        break;
                    }
                    listener.onSendAccount(account);
                    dismiss();
                }
                break;
            case R.id.tv_wechat_copy:
                copyToClipboard(mTvWechat);
                break;
            case R.id.tv_qq_copy:
                copyToClipboard(mTvQq);
                break;
        }
    }

    @Override
    public void dismiss() {
        // Reset before dismissing so the next show starts in display mode.
        editMode = DISPLAY_MODE;
        super.dismiss();
    }

    /**
     * Copies whatever the given text view shows at the moment, using the app-wide clipboard
     * service fetched once and then cached.
     */
    private void copyToClipboard(TextView textView) {
        if (clipboardManager == null)
            clipboardManager = (ClipboardManager) App.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = textView.getText().toString();
        ClipData clipData = ClipData.newPlainText("联系方式", text);
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showToast(App.getInstance(), "复制成功");
    }

    /**
     * Implemented by the host; each callback runs before the dialog dismisses itself.
     */
    public interface AccountListener {
        void onReport();

        void onSendAccount(String account);
    }
}
