/*
 * Shows a location message as a background thumbnail with the address under it, sized from half
 * the screen width, and opens a map when the thumbnail is tapped. The constructor inflates the
 * location layout into the inherited content frame. bindMessage relies on the base class having
 * stored the message in this.message before it reads the attachment. openLocation passes the
 * coordinates and address to the UI kit's location provider.
 */
package com.quavolor.forest.message.chat;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKitImpl;
import com.netease.nim.uikit.common.MsgThumbImageView;
import com.netease.nim.uikit.emoji.ImageUtil;
import com.netease.nim.uikit.emoji.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.R;

/**
 * 位置消息样式ViewHolder
 */
public class ChatMessageLocationViewHolder extends ChatMessageDefaultViewHolder {
    private MsgThumbImageView thumbView;
    private TextView addressText;

    public ChatMessageLocationViewHolder(View view,ChatMessageAdapter adapter) {
        super(view,adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_location, null);
        thumbView = contentView.findViewById(R.id.image_view);
        addressText = contentView.findViewById(R.id.tv_address);
        flContent.addView(contentView);
    }

    @Override
    public final void bindMessage(IMMessage message) {
        super.bindMessage(message);
        // The cast has no null or type check, so this holder must only be bound to messages whose
        // attachment is a LocationAttachment.
        final LocationAttachment locationAttachment = (LocationAttachment) this.message.getAttachment();
        addressText.setText(locationAttachment.getAddress());
        // bounds[0] and bounds[1] are the width and height returned for the location background
        // when the target length is half the screen width.
        int[] bounds = ImageUtil.getBoundWithLength((int) (ScreenUtil.screenWidth * 0.5), R.mipmap.nim_location_bk, true);
        int width = bounds[0];
        int height = bounds[1];
        setSize(width, height, thumbView);
        // The address label is as wide as the thumbnail and 38% of its height, so a 400-pixel-tall
        // thumbnail gives a 152-pixel label.
        setSize(width, (int)(height * 0.38), addressText);
        //设置图片背景
        thumbView.loadAsResource(R.mipmap.nim_location_bk, R.drawable.nim_message_item_round_bg);

        thumbView.setOnClickListener(view -> openLocation(locationAttachment, thumbView));
    }

    private void openLocation(LocationAttachment locationAttachment, View targetView) {
        // If no location provider is registered, a tap does nothing. openMap takes longitude
        // before latitude.
        if (NimUIKitImpl.getLocationProvider() != null) {
                NimUIKitImpl.getLocationProvider().openMap(activity,locationAttachment.getLongitude(), locationAttachment.getLatitude(), locationAttachment.getAddress());
        }
    }

}
