/*
 * Lets a newly registered user pick a gender before filling in profile details. Pressing confirm
 * opens a dialog warning that the choice is final. Accepting it starts EditInfoActivity for a
 * result with the chosen gender, and this screen finishes when that activity returns RESULT_OK for
 * request code 16. The back arrow and the system back key both open an exit dialog; confirming it
 * calls PrefsStore.clearUser and returns to LoginActivity. Both dialogs are created on first use
 * and reused.
 */
package com.quavolor.forest.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quavolor.forest.R;
import com.quavolor.forest.widget.ChooseGender;
import com.quavolor.forest.widget.DoubleTipDialog;

import app.util2.PrefsStore;

/**
 * 选择性别
 */
public class ChooseGenderActivity extends BaseActivity {
    @BindView(R.id.iv_image) ImageView mIvImage;
    @BindView(R.id.txt_title) TextView mTxtTitle;
    @BindView(R.id.layout_gender) ChooseGender mLayoutGender;

    private DoubleTipDialog genderDialog, exitDialog;
    private DoubleTipDialog.ConfirmCallback confirmListener = new DoubleTipDialog.ConfirmCallback() {
        @Override
        public void confirm() {
            // Reads the gender held by the ChooseGender widget at the moment the dialog is
            // confirmed.
            int gender = mLayoutGender.gender;
            Intent itt = new Intent(ChooseGenderActivity.this, EditInfoActivity.class);
            itt.putExtra("gender", gender);
            itt.putExtra("isUpdateInfo", false);
            // Request code 16 must match the check in onActivityResult, or this screen stays open
            // after the profile step succeeds.
            ChooseGenderActivity.this.startActivityForResult(itt, 16);
        }

        @Override
        public void cancel() {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_gender);
        ButterKnife.bind(this);
        // With the swipe gesture off, the back arrow and the back key, both routed to the exit
        // dialog, are the remaining ways to leave.
        getSwipeBackLayout().setEnableGesture(false);

        mTxtTitle.setText("选择性别");

        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.iv_image, R.id.confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_image:
                showExitDialog();
                break;

            case R.id.confirm:
                if (genderDialog == null) {
                    genderDialog = new DoubleTipDialog(this);
                    genderDialog.setTitleText("注册后将不能修改性别,\n确定么？");
                    genderDialog.setTipText("提示：你并不能与同性别的用户交流");

                    genderDialog.listener = confirmListener;
                }
                // Skips show() while the dialog is already visible, so repeated taps do not open
                // it again.
                if (!genderDialog.isShowing()) {
                    genderDialog.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new DoubleTipDialog(this);
            exitDialog.setTitleText("确认退出吗？");
            exitDialog.setTipText("您还未完善个人信息，现在退出下次进\n入城市森林请用已注册帐号直接登录。");

            exitDialog.listener = new DoubleTipDialog.ConfirmCallback() {
                @Override
                public void confirm() {
                    PrefsStore.clearUser();
                    startActivity(new Intent(ChooseGenderActivity.this, LoginActivity.class));
                    ChooseGenderActivity.this.finish();
                }

                @Override
                public void cancel() {

                }
            };
        }
        if (exitDialog.isShowing()) {
            return;
        }
        exitDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result, such as a cancelled EditInfoActivity, leaves this
        // screen open so the user can choose again.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
