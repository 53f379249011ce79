/*
 * Shows a burn-after-reading message as one of two fixed images, chosen by whether the message is
 * already read, with all four corners rounded, and opens the viewer screen on tap. bindMessage
 * stores the attachment in a field and returns early when it is null. In that case the image and
 * click listener are left as an earlier bind set them. The viewer gets the message as an extra and
 * is started for a result with request code 1, so any result handling in the hosting activity sees
 * that code.
 */
package com.quavolor.forest.message.chat;

import android.content.Intent;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.message.chat.attachment.SnapChatAttachment;
import com.quavolor.forest.widget.RoundAngleImageView;
import com.quavolor.forest.widget.RoundedCornersTransformation;

import app.util2.DisplayUtils;

/**
 * 阅后即焚消息样式ViewHolder
 */
public class ChatMessageSnapChatViewHolder extends ChatMessageDefaultViewHolder {
    private RoundAngleImageView imageView;
    private SnapChatAttachment snapAttachment;

    public ChatMessageSnapChatViewHolder(View view,ChatMessageAdapter mAdapter) {
        super(view, mAdapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_snapchat, null);
        imageView = contentView.findViewById(R.id.image_view);
        flContent.addView(contentView);
    }

    @Override
    public final void bindMessage(IMMessage message) {
        super.bindMessage(message);
        this.snapAttachment = (SnapChatAttachment) message.getAttachment();
        if (snapAttachment == null) {
            return;
        }
        // A message whose status is read shows one image; every other status shows the other
        // image.
        if (message.getStatus() == MsgStatusEnum.read) {
            Glide.with(App.getInstance()).asBitmap().load(R.mipmap.btn_yifenhui).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20))).into(imageView);
        } else {
            Glide.with(App.getInstance()).asBitmap().load(R.mipmap.btn_yhjfzp).apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(20))).into(imageView);
        }
        // The view's own four corner radii are set to 20 dp on top of the rounding done by the
        // Glide transformation, so both the bitmap and the view are clipped.
        imageView.setTopLeftRadius(DisplayUtils.dip2px(20))
                .setBottomLeftRadius(DisplayUtils.dip2px(20))
                .setTopRightRadius(DisplayUtils.dip2px(20))
                .setBottomRightRadius(DisplayUtils.dip2px(20));

        imageView.setOnClickListener(v -> watchSnapChat(imageView));
    }

    private void watchSnapChat(View targetView) {
        Intent intent = new Intent(activity, WatchSnapChatActivity.class);
        // The extra key is the simple class name, "IMMessage", so the viewer has to read the
        // message back under that same key.
        intent.putExtra(IMMessage.class.getSimpleName(), message);
        activity.startActivityForResult(intent,1);
    }

}
