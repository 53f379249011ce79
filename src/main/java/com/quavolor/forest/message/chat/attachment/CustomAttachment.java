/*
 * Base for custom attachments that keeps the type code, while subclasses supply packData and
 * parseData for the data part; toJson wraps that data in the type envelope whatever the send flag,
 * and fromJson skips null data.
 */
package com.quavolor.forest.message.chat.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

/**
 * 自定义消息的附件信息类
 * 
 */
public abstract class CustomAttachment implements MsgAttachment {
	protected static final String KEY_TYPE = "type";
	protected int type;
	CustomAttachment(int type) {
		this.type = type;
	}
	public void fromJson(JSONObject json) {
		if(json != null) {
			parseData(json);
		}
	}

	@Override
	public String toJson(boolean send) {

		return CustomAttachParser.packData(this.type, packData());
	}

	public int getType() {
		return this.type;
	}

	protected abstract JSONObject packData();

	protected abstract void parseData(JSONObject data);
}
