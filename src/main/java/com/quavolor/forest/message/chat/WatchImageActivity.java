/*
 * Shows an image message full screen from its locally stored file. When the file is not there, it
 * asks the IM SDK to download it and shows it once the message's status changes. A tap anywhere on
 * the image closes the screen.
 */
package com.quavolor.forest.message.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.R;
import com.quavolor.forest.activity.BaseActivity;

/**
 * Full-screen view of an image message, downloading the image first when it is not stored
 * locally. A tap closes it.
 */
public class WatchImageActivity extends BaseActivity {

    private IMMessage message;
    private ImageView imageView;

    /**
     * Receives status changes for every message; it handles only those for this message, and only
     * while the screen is alive.
     */
    private final Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage changed) {
            if (changed.isTheSame(message) && !isDestroyed()) {
                showImage((ImageAttachment) changed.getAttachment());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message = (IMMessage) getIntent().getSerializableExtra(IMMessage.class.getSimpleName());
        setContentView(R.layout.item_viewpager_picture);
        imageView = findViewById(R.id.pv_item_picture);
        imageView.setOnClickListener(v -> finish());
        ImageAttachment attachment = (ImageAttachment) message.getAttachment();
        // An empty local path means the file is not on the device yet.
        if (TextUtils.isEmpty(attachment.getPath())) {
            // Registered before the download starts so its status change is not missed.
            NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
            NIMClient.getService(MsgService.class).downloadAttachment(message, false);
        } else {
            showImage(attachment);
        }
    }

    private void showImage(ImageAttachment attachment) {
        // A status change that arrives before the file has a path draws nothing; a later change
        // that has the path shows the image.
        if (!TextUtils.isEmpty(attachment.getPath())) {
            Glide.with(this).load(attachment.getPath()).into(imageView);
        }
    }

    @Override
    public void onDestroy() {
        // Stops status callbacks once the screen is destroyed.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
        super.onDestroy();
    }
}
