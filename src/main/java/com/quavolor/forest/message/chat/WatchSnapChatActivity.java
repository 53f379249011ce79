/*
 * Shows a one-time image message from the NetEase IM SDK, first blurred under a mask and fully
 * only while the user long-presses it. onCreate reads the message from the launching intent and
 * loads user info; onStart decodes the attachment at once or downloads it and waits for the status
 * observer. The long press starts a countdown, and either the countdown reaching zero or the
 * finger lifting calls markRead, which saves the read status and redraws the screen in its spent
 * state. User info sets the countdown length and which upgrade prompt appears, and a viewed
 * message is returned as the activity result on back.
 */
package com.quavolor.forest.message.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.photoview.OnViewTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.luck.picture.lib.transfor.SupportRSBlur;
import com.luck.picture.lib.widget.CircleTextProgressbar;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.AppConstants;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.activity.MemberCenterActivity;
import com.quavolor.forest.activity.VerifyActivity;
import com.quavolor.forest.bean.UserInfo;
import com.quavolor.forest.message.chat.attachment.SnapChatAttachment;

import app.db.DatabaseManager;
import app.state.Receiver;
import app.state.UserStore;
import app.util2.DisplayUtils;
import app.util2.PrefsStore;

public class WatchSnapChatActivity extends BaseActivity {

    @BindView(R.id.photo_view)
    PhotoView photoView;
    @BindView(R.id.layout_mask)
    View mLayoutMask;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_type)
    ImageView ivType;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_tip)
    TextView tvTip;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.progressbar)
    CircleTextProgressbar mProgressbar;
    private Bitmap originalBitmap;

    private Bitmap blurredBitmap;

    private IMMessage message;
    private SnapChatAttachment attachment;

    private int gender;
    private boolean vipUnlocked; //vip状态，或已认证且 gender 为 1 的用户

    /**
     * Countdown length in milliseconds, raised to 6000 by applyUserInfo for unlocked users and set
     * to 0 on touch up; showImage turns it into the progress bar's max as millis / 100, so 2000
     * gives 20 steps and 6000 gives 60.
     */
    private int countdownMillis = 2000;
    private boolean viewed; // 是否已标记为已读
    private boolean touchHeld; //是否在长按中。
    private Receiver<UserInfo> userInfoListener;

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_snapchat_activity);
        ButterKnife.bind(this);
        message = (IMMessage) getIntent().getSerializableExtra(IMMessage.class.getSimpleName());
        if (message == null) {
            finish();
        }
        // Applies the locally cached user, looked up by the uid stored in preferences, so gender
        // and unlock state are set before the first showImage.
        applyUserInfo(DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid")));
        // The listener is kept in a field because removeReceiver in onDestroy needs this same
        // object, and a new method reference would be a different instance.
        userInfoListener = this::onUserInfoLoaded;
        UserStore.InstanceHolder.getInstance().getUserInfoObservable().addReceiver(userInfoListener);
    }

    /**
     * A user info update can change the unlock state and the prompt text, so the screen is rebuilt
     * from the current bitmaps and message status.
     */
    private void onUserInfoLoaded(UserInfo userInfo) {
        applyUserInfo(userInfo);
        showImage();
    }

    private void applyUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            gender = userInfo.getGender();
            // For example, gender 1 with verifyStatus 2 unlocks, and isVip 1 unlocks whatever the
            // gender; gender 0 without VIP does not.
            vipUnlocked = (gender == 1 && userInfo.getVerifyStatus() == 2) || (userInfo.getIsVip() == 1);
            // This only raises the countdown: a later update that is not unlocked leaves it at
            // 6000.
            if (vipUnlocked) {
                countdownMillis = 6000;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The attachment is read again on every start, and a message without one closes the
        // screen.
        attachment = (SnapChatAttachment) message.getAttachment();
        if (attachment == null) {
            finish();
            return;
        }
        // If the file is already downloaded it is decoded now; otherwise the spinner shows and the
        // observer is registered before the download is requested, so no status change is missed.
        if (isAttachmentReady()) {
            loadImage();
        } else {
            progress.setVisibility(View.VISIBLE);
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, true);
            NIMClient.getService(MsgService.class).downloadAttachment(message, false);
        }
    }

    /**
     * Reacts to status changes of this activity's message only, and only while the activity is
     * alive; once the file is ready it decodes the image and unregisters itself.
     */
    private Observer<IMMessage> messageStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            if (!message.isTheSame(WatchSnapChatActivity.this.message)) {
                return;
            }

            if (isDestroyed()) {
                return;
            }
            if (isAttachmentReady()) {
                loadImage();
                // Unregistering after the first load keeps later status events for this message
                // from decoding the image again.
                NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, false);
            }
        }
    };

    /**
     * Ready means the SDK reports the transfer as complete and the attachment has a non-empty
     * local path.
     */
    protected final boolean isAttachmentReady() {
        return message.getAttachStatus() == AttachStatusEnum.transferred &&
                !TextUtils.isEmpty(attachment.getPath());
    }

    private void loadImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap and only fills outWidth and outHeight, which the
        // sample size is computed from.
        options.inJustDecodeBounds = true;
        originalBitmap = BitmapFactory.decodeFile(attachment.getPath(), options);
        int screenWidth = DisplayUtils.getScreenWidth();
        int screenHeight = DisplayUtils.getScreenHeight();
        // On a 1080x1920 screen, a 4000x3000 image is wider than both sides, so 4000 / 1080 gives
        // 3; an 800x5000 image is narrow and tall, so 5000 / 1920 gives 2; a 1000x1500 image keeps
        // 1. The decoder applies inSampleSize in powers of two, so 3 acts as 2.
        int sampleSize = 1;
        if (options.outWidth > screenHeight) {
            if (options.outWidth > screenWidth) {
                sampleSize = (int) (options.outWidth / (float) (screenWidth));
            } else if (options.outWidth < screenHeight && options.outHeight > screenHeight) {
                sampleSize = (int) (options.outHeight / (float) (screenHeight));
            }
        } else if (options.outWidth < screenHeight && options.outHeight > screenHeight) {
            sampleSize = (int) (options.outHeight / (float) (screenHeight));
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The second decode uses the computed sample size and yields the bitmap shown during the
        // long press.
        originalBitmap = BitmapFactory.decodeFile(attachment.getPath(), options);
        // The blur runs on a mutable ARGB_8888 copy at radius 25, so originalBitmap stays sharp
        // for the reveal.
        blurredBitmap = SupportRSBlur.blur(this, originalBitmap.copy(Bitmap.Config.ARGB_8888, true), 25);
        showImage();
    }

    /**
     * Rebuilds the whole screen from the current state; it runs after decoding, after each user
     * info update and after markRead, and branches on whether the message is already read.
     */
    private void showImage() {
        photoView.setImageBitmap(blurredBitmap);
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                onBackPressed();
            }

            @Override
            public void onTouchUp() {
                // Lifting the finger ends the reveal only if a long press started it; markRead
                // then switches the screen to its spent state.
                if (touchHeld) {
                    countdownMillis = 0;//立即结束
                    touchHeld = false;
                    mProgressbar.stop();
                    markRead();
                }
            }
        });
        // Resets the views shared by both states before the read or unread branch sets the rest.
        progress.setVisibility(View.GONE);
        ivType.setVisibility(View.VISIBLE);
        tvType.setVisibility(View.VISIBLE);
        mProgressbar.setVisibility(View.GONE);
        mLayoutMask.setVisibility(View.VISIBLE);
        // A read message gets a dark mask and the spent icon and text; users who are not unlocked
        // also see a prompt, the VIP upgrade for gender 0 and verification otherwise.
        if (message.getStatus() == MsgStatusEnum.read) {
            mLayoutMask.setBackgroundColor(AppConstants.colorBlackTranslucent);
            ivType.setImageResource(R.drawable.btn_yifenhui);
            tvType.setText(R.string.snapchat_fired);
            tvTip.setVisibility(View.GONE);
            tvVip.setVisibility(View.GONE);
            if (!vipUnlocked) {
                if (gender == 0) {
                    tvTip.setText(R.string.snapchat_vip_tips);
                    tvVip.setText(R.string.snapchat_upgrade_vip);
                } else {
                    tvTip.setText(R.string.snapchat_verify_tips);
                    tvVip.setText(R.string.snapchat_verify);
                }
                tvTip.setVisibility(View.VISIBLE);
                tvVip.setVisibility(View.VISIBLE);
            }
            // Removing the long-press listener stops a read image from being revealed again.
            photoView.setOnLongClickListener(null);
        } else {
            // An unread message gets a plum mask and a progress bar set up from countdownMillis
            // but not yet started.
            mLayoutMask.setBackgroundColor(AppConstants.colorPlumTranslucent);
            mProgressbar.setTimeMillis(countdownMillis);
            mProgressbar.setMax(countdownMillis / 100);
            mProgressbar.setCountdownProgressListener(0, (progress, progressMillis) -> {
                // The countdown ending marks the message read just as lifting the finger does.
                if (progressMillis <= 0) {
                    markRead();
                }
            });
            ivType.setImageResource(R.drawable.btn_fenhui);
            tvType.setText(R.string.snapchat_image);
            tvTip.setText(R.string.snapchat_tips);
            tvTip.setVisibility(View.VISIBLE);
            // The long press hides the overlay texts and mask, starts the countdown, swaps in the
            // sharp bitmap and sets touchHeld so the next touch up ends the reveal.
            photoView.setOnLongClickListener(view -> {
                ivType.setVisibility(View.GONE);
                tvType.setVisibility(View.GONE);
                tvTip.setVisibility(View.GONE);
                mProgressbar.start();
                mLayoutMask.setVisibility(View.GONE);
                photoView.setImageBitmap(originalBitmap);
                touchHeld = true;
                return true;
            });
        }
    }

    /**
     * Sets viewed so back returns the message, clears touchHeld so a later touch up does nothing,
     * saves the read status locally and through the SDK, then redraws in the spent state.
     */
    private void markRead() {
        viewed = true;
        touchHeld = false;
        message.setStatus(MsgStatusEnum.read);
        NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
        showImage();
    }

    @Override
    public void onBackPressed() {
        // Only a viewed message is put in the result; otherwise the activity closes without
        // setting a result.
        if (viewed) {
            Intent intent = new Intent();
            intent.putExtra(IMMessage.class.getSimpleName(), message);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    @OnClick({R.id.iv_back, R.id.tv_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_vip:
                // Uses the same gender rule as the prompt text: gender 0 opens the member center
                // and any other value opens verification.
                if (gender == 0) {
                    startActivity(new Intent(WatchSnapChatActivity.this, MemberCenterActivity.class));
                } else {
                    startActivity(new Intent(WatchSnapChatActivity.this, VerifyActivity.class));
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Both registrations are undone here: the status observer and the user info listener,
        // removed through the same stored reference.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(messageStatusObserver, false);
        UserStore.InstanceHolder.getInstance().getUserInfoObservable().removeReceiver(userInfoListener);
        super.onDestroy();
    }
}
