/*
 * Shows and binds the user's invite code. onCreate asks the server for any existing inviter, and
 * InviteCodeResultConsumer either shows that inviter or shows the code entry form. Pressing bind
 * checks the typed code. InviteCodeCheckConsumer then saves the server's code in inviteCode and
 * opens a dialog with the inviter. Confirming the dialog calls bindInviteCode, and
 * UserInfoConsumer switches the screen to the bound-user panel. Each consumer holds the activity
 * only through a WeakReference and does nothing once the activity has been collected.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.bean.respond.CheckInviteCodeBean;
import com.quavolor.forest.bean.respond.InviteFriendCode;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.BindInviteCodeDialog;
import com.quavolor.forest.widget.CircleImageView;

import api.ApiClient;

import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class BindInviteCodeActivity extends BaseActivity {
    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.et_code)
    EditText mEtCode;
    @BindView(R.id.btn_bind)
    TextView mBtnBind;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.bind_code)
    TextView mBindCode;
    @BindView(R.id.layout_bind_user)
    RelativeLayout mLayoutBindUser;

    /**
     * Created by the first successful code check and reused by later checks. onDestroy dismisses
     * it if it is still showing.
     */
    private BindInviteCodeDialog inviteDialog;
    /**
     * Holds the code taken from the server's check response, not the typed text. bindInviteCode
     * sends this value and UserInfoConsumer displays it, so a check must succeed before a bind can
     * use it.
     */
    private String inviteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_invite_code);
        ButterKnife.bind(this);

        mTxtTitle.setText("绑定邀请码");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);

        ApiClient.getInstance();
        // Fetches the current inviter at start-up so the screen can start in the right mode.
        // Errors only show a toast, which leaves the views as the layout defines them. Every
        // subscription in this class goes into the inherited disposables collection.
        Disposable disposable = ApiClient.getInviteInfo()
                .subscribe(new InviteCodeResultConsumer(BindInviteCodeActivity.this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        ToastUtils.showToast(App.getInstance(), "获取邀请人信息失败");
                    }
                });
        disposables.add(disposable);

        mEtCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the button only at exactly six characters. For example, "12345" or
                // "1234567" leaves it disabled, while "123456" enables it.
                if (s != null && s.length() == 6) {
                    mBtnBind.setEnabled(true);
                    return;
                }
                // The isEnabled test skips the setEnabled call when the button is already off.
                if (mBtnBind.isEnabled())
                    mBtnBind.setEnabled(false);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Dismisses the dialog before the activity goes away so its window does not outlive the
        // activity.
        if (inviteDialog != null && inviteDialog.isShowing())
            inviteDialog.dismiss();
        super.onDestroy();
    }

    @OnClick({R.id.btn_bind, R.id.iv_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_bind:
                String code = mEtCode.getText().toString();
                // The button is normally enabled only for six characters, but this guard still
                // stops an empty code from reaching the server.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToast(App.getInstance(), "请输入邀请码");
                    return;
                }
                ApiClient.getInstance();
                // Only checks the code here. The actual bind waits until the user confirms the
                // dialog that the check consumer opens.
                Disposable disposable = ApiClient.checkInviteCode(code).subscribe(new InviteCodeCheckConsumer(BindInviteCodeActivity.this), new ForestErrorCallback() {
                    @Override
                    public void onError(ForestException e) {
                        ToastUtils.showToast(App.getInstance(), e.getMessage());
                    }
                });
                disposables.add(disposable);
                break;
            default:
                break;
        }
    }

    private void bindInviteCode() {
        ApiClient.getInstance();
        Disposable disposable = ApiClient.bindInviteCode(inviteCode).subscribe(new UserInfoConsumer(BindInviteCodeActivity.this), new ForestErrorCallback() {
            @Override
            public void onError(ForestException e) {
                // Falls back to a fixed failure text when the exception carries no message.
                String errMsg = e.getMessage();
                if (TextUtils.isEmpty(errMsg))
                    errMsg = "绑定邀请码失败";
                ToastUtils.showToast(App.getInstance(), errMsg);
            }
        });
        disposables.add(disposable);
    }

    /**
     * Handles a successful code check. It needs both the inviter's user info and the code info; if
     * either is null, it shows a failure toast and stops.
     */
    static final class InviteCodeCheckConsumer implements Consumer {

        private WeakReference<BindInviteCodeActivity> mReference;

        InviteCodeCheckConsumer(BindInviteCodeActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object t) throws Exception {
            CheckInviteCodeBean checkInviteCodeBean = (CheckInviteCodeBean) t;
            // This toast uses the application context, so it appears even if the activity is
            // already gone.
            if (checkInviteCodeBean.getUserInfo() == null || checkInviteCodeBean.getCodeInfo() == null) {
                ToastUtils.showToast(App.getInstance(), "获取邀请人信息失败");
                return;
            }

            if (mReference == null || mReference.get() == null)
                return;
            BindInviteCodeActivity activity = mReference.get();
            // Stores the server's version of the code in the shared field that bindInviteCode will
            // send.
            activity.inviteCode = checkInviteCodeBean.getCodeInfo().getInviteCode();
            checkInviteCodeBean.getUserInfo().getGender();
            String nickname = checkInviteCodeBean.getUserInfo().getNickname();
            String avatar = checkInviteCodeBean.getUserInfo().getAvatar();
            // The dialog's confirm callback runs bindInviteCode, which completes the check,
            // confirm, bind sequence.
            if (activity.inviteDialog == null)
                activity.inviteDialog = new BindInviteCodeDialog(activity, () -> activity.bindInviteCode());

            Glide.with(activity.inviteDialog.getContext())
                    .load(avatar)
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                    .into(activity.inviteDialog.mAvatar);
            activity.inviteDialog.mNickName.setText(nickname);
            // Shows the dialog only if it is not already visible, so a repeated check just
            // refreshes the avatar and nickname in place.
            if (!activity.inviteDialog.isShowing())
                activity.inviteDialog.show();
        }
    }

    /**
     * Handles the start-up inviter lookup. If the user info or the code info is null, it shows the
     * input field and bind button. Otherwise it hides them and fills the bound-user panel.
     */
    static final class InviteCodeResultConsumer implements Consumer {

        private WeakReference<BindInviteCodeActivity> mReference;

        InviteCodeResultConsumer(BindInviteCodeActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object t) throws Exception {
            CheckInviteCodeBean checkInviteCodeBean = (CheckInviteCodeBean) t;
            if (mReference == null || mReference.get() == null)
                return;
            UserInfo userInfo = checkInviteCodeBean.getUserInfo();
            InviteFriendCode codeInfo = checkInviteCodeBean.getCodeInfo();
            BindInviteCodeActivity activity = mReference.get();
            if (userInfo == null || codeInfo == null) {
                activity.mEtCode.setVisibility(View.VISIBLE);
                activity.mBtnBind.setVisibility(View.VISIBLE);
                activity.mLayoutBindUser.setVisibility(View.GONE);
                return;
            }
            activity.mEtCode.setVisibility(View.GONE);
            activity.mBtnBind.setVisibility(View.GONE);
            activity.mLayoutBindUser.setVisibility(View.VISIBLE);
            // Loads the avatar through the application context and shows the placeholder until the
            // image arrives.
            Glide.with(App.getInstance())
                    .load(userInfo.getAvatar())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                    .into(activity.mAvatar);
            activity.mNickName.setText(userInfo.getNickname());
            activity.mBindCode.setText(String.format("绑定的邀请码：%s", codeInfo.getInviteCode()));

        }
    }

    /**
     * Handles a successful bind. It swaps the form for the bound-user panel and fills it from the
     * returned user.
     */
    static final class UserInfoConsumer implements Consumer {

        private WeakReference<BindInviteCodeActivity> mReference;

        UserInfoConsumer(BindInviteCodeActivity activity) {
            this.mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object t) throws Exception {
            UserInfo userInfo = (UserInfo) t;
            if (mReference == null || mReference.get() == null)
                return;
            BindInviteCodeActivity activity = mReference.get();
            activity.mEtCode.setVisibility(View.GONE);
            activity.mBtnBind.setVisibility(View.GONE);
            activity.mLayoutBindUser.setVisibility(View.VISIBLE);
            Glide.with(App.getInstance())
                    .load(userInfo.getAvatar())
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                    .into(activity.mAvatar);
            activity.mNickName.setText(userInfo.getNickname());
            // The code label reads activity.inviteCode, the value saved by the earlier check, not
            // a field of the bind response.
            activity.mBindCode.setText(String.format("绑定的邀请码：%s", activity.inviteCode));
        }
    }
}
