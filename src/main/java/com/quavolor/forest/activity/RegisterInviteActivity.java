/*
 * Shows the invitation-code step of registration and dispatches its clicks. Two buttons open the
 * invite-code check and apply screens, and the back image returns. The confirm button validates
 * the typed code before opening EditInfoActivity, passing along the code and the caller's gender
 * extra, which defaults to 0 when absent.
 */
package com.quavolor.forest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.R;

import app.util2.ToastUtils;

public class RegisterInviteActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.invited_code)
    EditText mInvitedCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_invite);
        ButterKnife.bind(this);

        mTxtTitle.setText("欢迎");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
    }

    /**
     * One handler serves all six ids. ButterKnife attaches it to each view at bind time, and the
     * switch picks the branch by the clicked view's id.
     */
    @OnClick({R.id.btn_applied_code,R.id.btn_join, R.id.btn_joined, R.id.btn_apply,R.id.confirm,R.id.iv_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_applied_code:
                startActivity(new Intent(RegisterInviteActivity.this, CheckInviteCodeActivity.class));
                break;
            case R.id.btn_join:
                break;
            case R.id.btn_joined:
                break;
            case R.id.btn_apply:
                startActivity(new Intent(RegisterInviteActivity.this, ApplyInviteCodeActivity.class));
                break;
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.confirm:
                // isAllPass collects the result of each check. An empty field shows a toast and
                // returns before any Intent is built. The text is not trimmed, so an input of a
                // single space passes and is sent as the code.
                boolean isAllPass = true;
                String invitedCode = mInvitedCode.getText().toString();

                //验证邀请码
                if (TextUtils.isEmpty(invitedCode)) {
                    ToastUtils.showToast(getApplicationContext(), "请填写邀请码");
                    isAllPass = false;
                }

                if (!isAllPass) {
                    return;
                }

                // The code travels only as an Intent extra. Nothing is stored here, so
                // EditInfoActivity depends on receiving applyCode on this launch.
                Intent intent = new Intent(RegisterInviteActivity.this, EditInfoActivity.class);
                intent.putExtra("gender", this.getIntent().getIntExtra("gender", 0));
                intent.putExtra("applyCode", invitedCode);
                intent.putExtra("isUpdateInfo", false);
                startActivity(intent);
                break;
        }


    }
}
