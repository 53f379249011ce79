/*
 * Lets the user change their password. The back image closes the screen. The save button reads the
 * three EditItemView fields, checks them locally and sends the change through ApiClient only when
 * every check passes. On success a toast is shown and the activity finishes through a weak
 * reference; on error the server message or a default is shown.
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

import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.EditItemView;

import api.ApiClient;

import app.util2.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.btn_right)
    TextView mBtnRight;
    @BindView(R.id.original_pwd)
    EditItemView mOriginalPwd;
    @BindView(R.id.new_pwd)
    EditItemView mNewPwd;
    @BindView(R.id.confirm_pwd)
    EditItemView mConfirmPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        mTxtTitle.setText("修改密码");
        mBtnRight.setText("保存");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_image, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_right:
                String originalPwd = mOriginalPwd.getText();
                String newPwd = mNewPwd.getText();
                String confirmPwd = mConfirmPwd.getText();

                // Checks run in order and only the first failure shows a toast: empty current,
                // empty new, empty confirm, new length outside 6–16, then mismatch. For example, a
                // new password of "abc12" (5 characters) stops at the length check before the
                // confirm value is compared.
                boolean valid = false;
                if (TextUtils.isEmpty(originalPwd)) {
                    ToastUtils.showToast(App.getInstance(), "请输入当前账号密码");
                } else if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.showToast(App.getInstance(), "请输入新密码");
                } else if (TextUtils.isEmpty(confirmPwd)) {
                    ToastUtils.showToast(App.getInstance(), "请输入确认密码");
                } else if (newPwd.length() < 6 || newPwd.length() > 16) {
                    ToastUtils.showToast(getApplicationContext(), "密码为6-16位字母或数字");
                } else if (!newPwd.equals(confirmPwd)) {
                    ToastUtils.showToast(getApplicationContext(), "两次输入密码不一致");
                } else {
                    valid = true;
                }

                if (valid) {
                    // All three values are sent, including the confirm password already known to
                    // equal the new one.
                    Disposable d = ApiClient.getInstance().changePassword(originalPwd, newPwd, confirmPwd)
                            .subscribe(new PasswordChangeObserver(this), new ForestErrorCallback() {
                                @Override
                                public void onError(ForestException e) {
                                    String err = e.getMessage();
                                    ToastUtils.showToast(App.getInstance(),
                                            TextUtils.isEmpty(err) ? "修改密码失败" : err);
                                }
                            });
                    disposables.add(d);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Any emitted value is treated as success, since the response content is not inspected here.
     */
    static final class PasswordChangeObserver implements Consumer {

        private WeakReference<ChangePasswordActivity> mReference;

        PasswordChangeObserver(ChangePasswordActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            ToastUtils.showToast(App.getInstance(), "修改密码成功");
            // If the activity has already been collected, only the toast appears.
            if (mReference != null && mReference.get() != null) {
                mReference.get().finish();
            }
        }
    }
}
