/*
 * Picks images through MediaAction and sends each one as a custom message carrying a
 * SnapChatAttachment with the file's local path and size.
 */
package com.quavolor.forest.message.chat.actions;

import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.quavolor.forest.R;
import com.quavolor.forest.message.chat.attachment.SnapChatAttachment;

import java.io.File;

/**
 * 阅后即焚
 */
public final class SnapChatAction extends MediaAction {

	public SnapChatAction() {
		super(R.mipmap.btn_yhjf, R.string.input_panel_snapchat);
	}

	@Override
	protected final void onFileSelected(File file) {
		SnapChatAttachment attachment = new SnapChatAttachment();
		attachment.setPath(file.getPath());
		attachment.setSize(file.length());
		CustomMessageConfig config = new CustomMessageConfig();
		config.enableHistory = false; // 消息不存云端历史
		config.enableRoaming = false; // 消息不漫游
		config.enableSelfSync = false; // 消息不同步到自己的其他端
		// The fixed string is the message's content text; the attachment and the config built
		// above travel with it.
		IMMessage message = MessageBuilder.createCustomMessage(getContainer().sessionId, getContainer().sessionType, "阅后即焚消息", attachment, config);

		sendMessage(message);
	}
}
