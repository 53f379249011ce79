/*
 * Shows a video message as a thumbnail with a play icon, and opens a player screen on tap. It
 * reuses the image-message layout and makes the play icon visible once, in the constructor.
 * bindMessage picks a thumbnail source and asks for the attachment to be downloaded when there is
 * neither a thumbnail nor a local video path. It rounds three corners and leaves the top corner on
 * the sender's side square: top-left for incoming, top-right for outgoing.
 */
package com.quavolor.forest.message.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.attachment.VideoAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.widget.RoundAngleImageView;
import com.quavolor.forest.widget.SelectiveCornerTransformation;

import app.util2.DisplayUtils;

/**
 * 视频消息样式ViewHolder
 */
public class ChatMessageVideoViewHolder extends ChatMessageDefaultViewHolder {
    private RoundAngleImageView imageView;
    private VideoAttachment videoAttachment;
    private ImageView ivPlay;

    public ChatMessageVideoViewHolder(View view, ChatMessageAdapter adapter) {
        super(view, adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_image, null);
        imageView = contentView.findViewById(R.id.image_view);
        ivPlay = contentView.findViewById(R.id.iv_play);
        // The shared image layout has a play icon, and only this holder makes it visible.
        ivPlay.setVisibility(View.VISIBLE);
        flContent.addView(contentView);
    }

    @Override
    public final void bindMessage(IMMessage message) {
        super.bindMessage(message);
        this.videoAttachment = (VideoAttachment) message.getAttachment();
        if (videoAttachment == null) {
            return;
        }
        // Source order: the thumbnail path first, then the local video file path. When both are
        // empty, a download is started only if the attachment status is transferred or default.
        String thumb = "";
        if(!TextUtils.isEmpty(videoAttachment.getThumbPath())){
            thumb = videoAttachment.getThumbPath();
        } else if(!TextUtils.isEmpty(videoAttachment.getPath())){
            thumb = videoAttachment.getPath();
        } else if ((this.message.getAttachStatus() == AttachStatusEnum.transferred || this.message.getAttachStatus() == AttachStatusEnum.def)) {
            //下载
            downloadAttachment();
        }
        // The two boolean arguments of SelectiveCornerTransformation are swapped between the
        // branches, along with which top corner gets a 0 dp radius. Keep both in step when
        // changing either side.
        if(isIncoming()) {
            // The picture placeholder shows while the thumbnail loads. The request uses the
            // application context, so it is not tied to this activity's lifecycle.
            Glide.with(App.getInstance()).asBitmap().load(thumb).apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian)).apply(RequestOptions.bitmapTransform(new SelectiveCornerTransformation(false, true))).into(imageView);
            imageView.setTopLeftRadius(DisplayUtils.dip2px(0))
                    .setBottomLeftRadius(DisplayUtils.dip2px(20))
                    .setTopRightRadius(DisplayUtils.dip2px(20))
                    .setBottomRightRadius(DisplayUtils.dip2px(20));
        } else {
            Glide.with(App.getInstance()).asBitmap().load(thumb).apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian)).apply(RequestOptions.bitmapTransform(new SelectiveCornerTransformation(true, false))).into(imageView);
            imageView.setTopLeftRadius(DisplayUtils.dip2px(20))
                    .setBottomLeftRadius(DisplayUtils.dip2px(20))
                    .setTopRightRadius(DisplayUtils.dip2px(0))
                    .setBottomRightRadius(DisplayUtils.dip2px(20));
        }
        imageView.setOnClickListener(v -> watchVideo(imageView));
    }

    private void watchVideo(View targetView) {
        // The player is started without a result, unlike the snap-chat viewer. It gets the message
        // under the IMMessage simple-name key.
        Intent intent = new Intent(activity, WatchVideoActivity.class);
        intent.putExtra(IMMessage.class.getSimpleName(), message);
        activity.startActivity(intent);
    }

}
