/*
 * Shows an image message in the row's flContent. It uses the local thumbnail path, else the full
 * path, else requests a download, then loads the image with Glide. The bubble gets one square top
 * corner on the sender's side. Tapping the image opens WatchImageActivity with the message.
 */
package com.quavolor.forest.message.chat;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.App;
import com.quavolor.forest.R;
import com.quavolor.forest.widget.RoundAngleImageView;
import com.quavolor.forest.widget.SelectiveCornerTransformation;

import app.util2.DisplayUtils;

public class ChatMessageImageViewHolder extends ChatMessageDefaultViewHolder {

    private ImageAttachment imageAttachment;
    private RoundAngleImageView imageView;


    public ChatMessageImageViewHolder(View view, ChatMessageAdapter adapter) {
        super(view, adapter);
        View contentView = View.inflate(activity, R.layout.chat_message_item_image, null);
        imageView =contentView.findViewById(R.id.image_view);
        flContent.addView(contentView);
    }

    @Override
    public final void bindMessage(IMMessage message){
        super.bindMessage(message);

        imageAttachment = (ImageAttachment) this.message.getAttachment();
        // Without an attachment nothing is loaded and no click handler is set.
        if (imageAttachment == null) {
            return;
        }
        // Stays empty when neither local path exists. A download is requested only for transferred
        // or def status, not while one is in progress or has failed.
        String url = "";
        if (!TextUtils.isEmpty(imageAttachment.getThumbPath())) {
            url = imageAttachment.getThumbPath();
        } else if (!TextUtils.isEmpty(imageAttachment.getPath())) {
            url = imageAttachment.getPath();
        } else if(this.message.getAttachStatus() == AttachStatusEnum.transferred || this.message.getAttachStatus() == AttachStatusEnum.def){
            // 本地没有图片文件，需要重新下载
            downloadAttachment();
        }
        if(isIncoming()){

            // Incoming: top-left corner 0 dp, the other corners 20 dp; outgoing mirrors this with
            // top-right at 0 dp.
            Glide.with(App.getInstance())
                    .asBitmap()
                    .load(url)
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                    .apply(RequestOptions.bitmapTransform(new SelectiveCornerTransformation(false,true)))
                    .into(imageView);
            imageView.setTopLeftRadius(DisplayUtils.dip2px(0)).setBottomLeftRadius(DisplayUtils.dip2px(20))
                    .setTopRightRadius(DisplayUtils.dip2px(20)).setBottomRightRadius(DisplayUtils.dip2px(20));

        }else{
            Glide.with(App.getInstance())
                    .asBitmap()
                    .load(url)
                    .apply(RequestOptions.placeholderOf(R.mipmap.icon_tupian))
                    .apply(RequestOptions.bitmapTransform(new SelectiveCornerTransformation(true,false)))
                    .into(imageView);
            imageView.setTopLeftRadius(DisplayUtils.dip2px(20)).setBottomLeftRadius(DisplayUtils.dip2px(20))
                    .setTopRightRadius(DisplayUtils.dip2px(0)).setBottomRightRadius(DisplayUtils.dip2px(20));
        }
        imageView.setOnClickListener(this::openImageWatch);
    }

    private void openImageWatch(View view) {
        Intent intent = new Intent(this.activity, WatchImageActivity.class);
        // The message is passed as an extra under the key IMMessage.class.getSimpleName().
        intent.putExtra(IMMessage.class.getSimpleName(), message);
        activity.startActivity(intent);
    }
}
