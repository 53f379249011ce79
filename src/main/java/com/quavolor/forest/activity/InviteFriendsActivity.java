/*
 * Shows the user's invitation details and gives access to sharing, the rules and the friend list.
 * onCreate requests the invite data. The consumer stores the code, URL and type in fields, shows
 * the reward amounts with the number enlarged, and sets the invited and valid counts. The share
 * dialog is built lazily from the stored fields. A response discards any existing share dialog so
 * it is rebuilt with fresh values. onDestroy disposes the share dialog's subscriptions and
 * dismisses both dialogs before calling the superclass.
 */
package com.quavolor.forest.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import api.ApiClient;
import app.util2.Logger;
import com.quavolor.forest.R;
import com.quavolor.forest.bean.respond.InviteFriendCode;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;
import com.quavolor.forest.widget.InviteFriendsRuleDialog;
import com.quavolor.forest.widget.InviteShareDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

/**
 * 邀请朋友
 */
public class InviteFriendsActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView mIvImage;
    @BindView(R.id.txt_title)
    TextView mTxtTitle;
    @BindView(R.id.btn_right)
    TextView mBtnRight;
    @BindView(R.id.tv_coin_female)
    TextView mTvCoinFemale;
    @BindView(R.id.tv_coin_male)
    TextView mTvCoinMale;
    @BindView(R.id.tv_invited)
    TextView mTvInvited;
    @BindView(R.id.tv_effective)
    TextView mTvEffective;

    /**
     * Built on the first rule click and reused, because it takes nothing from the response.
     */
    private InviteFriendsRuleDialog ruleDialog;
    private InviteShareDialog shareDialog;

    /**
     * inviteCode, inviteUrl and inviteType stay null, null and 0 until the response arrives. A
     * share dialog built before then receives those values.
     */
    private String inviteCode;//邀请码
    private String inviteUrl;//邀请码链接
    private int inviteType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        ButterKnife.bind(this);

        mTxtTitle.setText("邀请好友");
        mIvImage.setImageResource(R.mipmap.arrow_left);
        mIvImage.setVisibility(View.VISIBLE);
        mBtnRight.setBackgroundResource(R.mipmap.btn_fenxiang);
        // The right-hand title button shows a share icon and opens the same share flow as
        // btn_invite.
        mBtnRight.setVisibility(View.VISIBLE);

        //显示用户邀请码信息
        Disposable disposable = ApiClient.getInstance().getInviteFriendCode()
                .subscribe(new InviteFriendCodeConsumer(InviteFriendsActivity.this), new ForestErrorCallback() {
                    @Override
                    public void doError(ForestException forestException) {
                        // A failure is only logged. The fields stay unset and the labels keep
                        // their layout text.
                        Logger.d("InviteFriendsActivity", "doNext: 获取用户邀请码明细失败 " + forestException.getMessage());
                    }
                });
        // Added to the inherited disposables so the request is cancelled along with the activity.
        disposables.add(disposable);
    }

    @OnClick({R.id.iv_image, R.id.btn_rule, R.id.btn_invite, R.id.tv_friend_list, R.id.btn_right})
    public void onViewClicked(View view) {
        // btn_invite and btn_right fall through to the same share branch.
        switch (view.getId()) {
            case R.id.iv_image:
                onBackPressed();
                break;
            case R.id.btn_invite:
            case R.id.btn_right://分享邀请
                // The bundle is read only when the dialog is first built. A later response discards
                // an existing dialog so the next click rebuilds it.
                if (shareDialog == null) {
                    // InviteShareDialog reads these keys. The title is a fixed app name.
                    Bundle bundle = new Bundle();
                    bundle.putString("code", inviteCode);
                    bundle.putInt("type", inviteType);
                    bundle.putString("url", inviteUrl);
                    bundle.putString("title", "城市森林");
                    shareDialog = new InviteShareDialog(InviteFriendsActivity.this, bundle);
                }
                // The isShowing checks stop a repeat click from showing the same dialog again.
                if (!shareDialog.isShowing()) {
                    shareDialog.show();
                }
                break;
            case R.id.btn_rule:
                if (ruleDialog == null) {
                    ruleDialog = new InviteFriendsRuleDialog(InviteFriendsActivity.this);
                }
                if (!ruleDialog.isShowing()) {
                    ruleDialog.show();
                }
                break;
            case R.id.tv_friend_list:
                // openActivity comes from BaseActivity and opens the paged friend list.
                openActivity(FriendsActivity.class);
                break;
        }
    }

    /**
     * Like the friends consumer, it holds the activity weakly and ignores the response once the
     * activity has been collected.
     */
    static final class InviteFriendCodeConsumer implements Consumer {
        private WeakReference<InviteFriendsActivity> mReference;

        InviteFriendCodeConsumer(InviteFriendsActivity activity) {
            mReference = new WeakReference<>(activity);
        }

        @Override
        public void accept(Object o) throws Exception {
            InviteFriendCode inviteFriend = (InviteFriendCode) o;
            if (mReference == null || mReference.get() == null) return;

            InviteFriendsActivity activity = mReference.get();
            activity.inviteType = inviteFriend.getType();
            activity.inviteCode = inviteFriend.getInviteCode();
            activity.inviteUrl = inviteFriend.getUrlInvite();
            // Disposes the old dialog's subscriptions, dismisses it and drops it, so the next
            // share click builds a dialog from the new values.
            if (activity.shareDialog != null) {
                if (activity.shareDialog.disposables != null && !activity.shareDialog.disposables.isDisposed()) {
                    activity.shareDialog.disposables.dispose();
                }
                if (activity.shareDialog.isShowing()) activity.shareDialog.dismiss();
                activity.shareDialog = null;
            }
            InviteFriendCode.ListBean bean = inviteFriend.getList();

            // Example: an amount of 25 gives "25森林币", length 5. The span covers [0, 2), so only
            // "25" is scaled by 1.55. This depends on the suffix being exactly three characters.
            String txt = bean.getLadyReward().getSenlinbiNum() + "森林币";
            SpannableString spannableString = new SpannableString(txt);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.55f);
            // INCLUSIVE_EXCLUSIVE extends the span over text inserted at its start but not at its
            // end.
            spannableString.setSpan(sizeSpan, 0, txt.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.mTvCoinFemale.setText(spannableString);

            // Same formatting for the male reward. A new span object is created because one span
            // instance is used for a single range.
            txt = bean.getMenReward().getSenlinbiNum() + "森林币";
            spannableString = new SpannableString(txt);
            sizeSpan = new RelativeSizeSpan(1.55f);
            spannableString.setSpan(sizeSpan, 0, txt.length() - 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            activity.mTvCoinMale.setText(spannableString);

            activity.mTvInvited.setText(inviteFriend.getInviteTotal());
            activity.mTvEffective.setText(inviteFriend.getValidTotal());
        }
    }

    @Override
    public void onDestroy() {
        // The same cleanup the consumer does, run before the activity is torn down.
        if (shareDialog != null) {
            if (shareDialog.disposables != null && !shareDialog.disposables.isDisposed()) {
                shareDialog.disposables.dispose();
            }
            if (shareDialog.isShowing()) shareDialog.dismiss();
            shareDialog = null;
        }
        // A dialog still showing when its activity is destroyed leaks its window, so it is
        // dismissed here.
        if (ruleDialog != null && ruleDialog.isShowing()) ruleDialog.dismiss();
        super.onDestroy();
    }
}
