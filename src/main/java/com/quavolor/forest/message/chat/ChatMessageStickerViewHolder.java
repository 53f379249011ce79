/*
 * Shows a sticker message by resolving its catalog and chartlet names to a URI through
 * StickerManager and loading that URI with Glide. Disk caching is turned off for this load, and a
 * failed load shows the default failed-image resource. A null attachment returns after the base
 * binding without touching the sticker view, so the view keeps whatever it showed before.
 */
package com.quavolor.forest.message.chat;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.netease.nim.uikit.emoji.StickerManager;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.R;
import com.quavolor.forest.message.chat.attachment.StickerAttachment;

/**
 * 贴图消息样式ViewHolder
 */
public class ChatMessageStickerViewHolder extends ChatMessageDefaultViewHolder {
    private ImageView stickerView;

    public ChatMessageStickerViewHolder(View view, ChatMessageAdapter adapter) {
        super(view,adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_sticker, null);
        stickerView = contentView.findViewById(R.id.iv_sticker);
        flContent.addView(contentView);
    }

    @Override
    public final void bindMessage(final IMMessage message) {
        super.bindMessage(message);
        StickerAttachment attachment = (StickerAttachment) message.getAttachment();
        if (attachment == null) {
            return;
        }
        // The request is tied to the activity, so Glide follows that activity's lifecycle for this
        // load.
        Glide
                .with(activity)
                .load(StickerManager.getInstance().getStickerUri(attachment.getCatalog(),attachment.getChartlet()))
                .apply(new RequestOptions().error(R.mipmap.nim_default_img_failed).diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(stickerView);
    }
}
