/*
 * Base holder for one chat row. It binds the shared row views with ButterKnife, then shows or
 * hides the timestamp from the adapter's timeShownUuids. It places the bubble on the start or end
 * side by message direction, loads the avatar, and for outgoing messages shows the send status.
 * Subclasses add content to flContent in their constructor, call super.bindMessage first, and
 * extend layoutAsIncoming or layoutAsOutgoing. Incoming rows fetch the profile through NimManager;
 * outgoing rows use the local user read from the database when the holder is built.
 */
package com.quavolor.forest.message.chat;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import com.bumptech.glide.request.RequestOptions;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.BaseActivity;
import com.quavolor.forest.activity.PersonalDetailsActivity;
import com.quavolor.forest.bean.UserInfo;

import app.datetime.DateFormatter;
import app.db.DatabaseManager;
import app.nim.NimManager;
import app.util2.PrefsStore;

public class ChatMessageDefaultViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.iv_start_avatar)
    ImageView ivStartAvatar;
    @BindView(R.id.iv_end_avatar)
    ImageView ivEndAvatar;
    @BindView(R.id.progress)
    ProgressBar progress;
    @BindView(R.id.iv_failed)
    ImageView ivFailed;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.ll_body)
    LinearLayout llBody;

    /**
     * Set by bindMessage; isIncoming and downloadAttachment need it set first.
     */
    protected IMMessage message;
    protected ChatMessageAdapter adapter;
    protected Activity activity;
    private UserInfo mUserInfo;

    public ChatMessageDefaultViewHolder(View view, ChatMessageAdapter adapter) {
        super(view);
        this.adapter = adapter;
        this.activity = adapter.activity;
        ButterKnife.bind(this, view);
        // Looked up once per holder by the uid stored in prefs; a null result skips the outgoing
        // avatar load.
        mUserInfo = DatabaseManager.getInstance().getUserInfo(PrefsStore.getLong("uid"));
    }

    public void bindMessage(IMMessage message) {
        this.message = message;

        //时间
        if (adapter.timeShownUuids.contains(this.message.getUuid())) {
            tvTime.setVisibility(View.VISIBLE);
            String timeString = DateFormatter.formatRelativeTime(this.message.getTime());
            tvTime.setText(timeString);
        } else {
            tvTime.setVisibility(View.GONE);
        }

        //头像和昵称
        if (isIncoming()) {
            // 当前是接收者
            layoutAsIncoming();

            //去从网易拿到当前用户信息
            NimManager.loadUserInfo(message.getSessionId(), userInfo -> bindSenderInfo(userInfo));
        } else {
            // 当前为发送者
            layoutAsOutgoing();
            if(mUserInfo != null){

                String url = mUserInfo.getAvatar();
                mUserInfo.getGender();
                loadAvatar(url, ivEndAvatar);
            }

            //发送状态
            MsgStatusEnum status = message.getStatus();
            switch (status) {
                // A failed send shows the failure icon; tapping it passes the message to the
                // adapter's click listener.
                case fail:
                    progress.setVisibility(View.GONE);
                    // 设置点击事件
                    ivFailed.setVisibility(View.VISIBLE);
                    ivFailed.setOnClickListener(this::onFailedClick);
                    break;
                case sending:
                    // 发送中，展示一个进度条
                    progress.setVisibility(View.VISIBLE);
                    ivFailed.setVisibility(View.GONE);
                    break;
                case success:
                    // isRemoteRead picks the read or unread label and its badge.
                    if (message.isRemoteRead()) {
                        tvStatus.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        ivFailed.setVisibility(View.GONE);
                        tvStatus.setText(R.string.chat_status_read);
                        tvStatus.setBackgroundResource(R.drawable.shape_chat_status_read);
                    } else {
                        tvStatus.setVisibility(View.VISIBLE);
                        progress.setVisibility(View.GONE);
                        ivFailed.setVisibility(View.GONE);
                        tvStatus.setText(R.string.chat_status_unread);
                        tvStatus.setBackgroundResource(R.drawable.shape_chat_status_unread);
                    }
                    break;
                // Any other status hides both indicators.
                case unread:
                case read:
                default:
                    progress.setVisibility(View.GONE);
                    ivFailed.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * 绑定当前用户信息
     * @param userInfo 用户信息
     */
    private void bindSenderInfo(NimUserInfo userInfo){
        String avatar = userInfo.getAvatar();
        GenderEnum gender = userInfo.getGenderEnum();
        loadAvatar(avatar, ivStartAvatar);
        int uid = NimManager.getUid(userInfo);
        // A uid of 0 sets no click handler.
        if (uid != 0) {
            ivStartAvatar.setOnClickListener(v -> openUserDetail(uid, v));
        }
    }

    private void openUserDetail(int uid, View v) {
        if (activity == null) {
            return;
        }
        // BaseActivity has its own launcher; other activities get an Intent carrying the uid under
        // "uid".
        if (activity instanceof BaseActivity) {
            PersonalDetailsActivity.launch((BaseActivity) activity, uid);
        } else {
            Intent intent = new Intent(activity, PersonalDetailsActivity.class);
            intent.putExtra("uid", uid);
            activity.startActivity(intent);
        }
    }

    private static void loadAvatar(String url, ImageView ivStartAvatar) {
        // Loaded with the application's instance, so the request is not tied to this activity's
        // lifecycle. The image is circle-cropped and shows icon_mrtx while loading.
        Glide.with(App.getInstance()).load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .apply(RequestOptions.placeholderOf(R.mipmap.icon_mrtx))
                .into(ivStartAvatar);

    }

    protected final boolean isIncoming() {
        // 收到消息的用户
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected void layoutAsIncoming() {
        ivStartAvatar.setVisibility(View.VISIBLE);
        // INVISIBLE still reserves the hidden avatar's space in the layout.
        ivEndAvatar.setVisibility(View.INVISIBLE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBody.getLayoutParams();
        // The opposite rule is removed first because a recycled row may still carry it.
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        // Status, progress and failure views are used only by outgoing rows.
        tvStatus.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        ivFailed.setVisibility(View.GONE);
    }

    protected void layoutAsOutgoing() {
        ivStartAvatar.setVisibility(View.INVISIBLE);
        ivEndAvatar.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBody.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        // progress and ivFailed are left for bindMessage's status switch.
        tvStatus.setVisibility(View.GONE);
    }

    private void onFailedClick(View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onMessageClick(message);
        }
    }

    /**
     * Requires FrameLayout.LayoutParams, that is, a FrameLayout parent; otherwise the cast throws
     * ClassCastException.
     */
    protected static void setGravity(View view, int gravity) {
        ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = gravity;
    }

    /**
     * Gives each passed view the same width and height, reassigning its params so the change is
     * applied.
     */
    protected static void setSize(int width, int height, View... views) {
        for (int i = 0; i < views.length; i++) {
            ViewGroup.LayoutParams params = views[i].getLayoutParams();
            params.width = width;
            params.height = height;
            views[i].setLayoutParams(params);
        }
    }

    /**
     * Only file attachments are downloaded; a null or other attachment returns without a request.
     */
    protected final void downloadAttachment() {
        boolean needLoad = message.getAttachment() != null && message.getAttachment() instanceof FileAttachment;
        if (!needLoad) {
            return;
        }
        NIMClient.getService(MsgService.class).downloadAttachment(message, true);
    }
}
