/*
 * Gallery action that sends every image picked through MediaAction to the current session as an
 * image message.
 */
package com.quavolor.forest.message.chat.actions;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.quavolor.forest.R;

import java.io.File;

/**
 * 图库
 */
public final class PhotoAction extends MediaAction {

    public PhotoAction() {
        super(R.mipmap.btn_tupian, R.string.input_panel_photo);
    }

    /**
     * 选择图片回调
     *
     * @param file 文件
     */
    @Override
    protected final void onFileSelected(File file) {
        // The file's name is used as the image's display name.
        sendMessage(MessageBuilder.createImageMessage(getContainer().sessionId, getContainer().sessionType, file, file.getName()));

    }
}
