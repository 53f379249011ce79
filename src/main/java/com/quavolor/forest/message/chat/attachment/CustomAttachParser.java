/*
 * Turns the JSON of custom messages into attachment objects and builds that JSON for them: every
 * payload is an envelope with an integer type and a data object.
 */
package com.quavolor.forest.message.chat.attachment;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAttachParser implements MsgAttachmentParser {

	private static final String KEY_TYPE = "type";
	private static final String KEY_DATA = "data";

	@Override
	public MsgAttachment parse(String json) {
		CustomAttachment attachment = null;
		try {
			JSONObject object = new JSONObject(json);
			int type = object.getInt(KEY_TYPE);
			JSONObject data = object.getJSONObject(KEY_DATA);
			// Sticker and system types are filled by fromJson after the switch; SnapChat returns
			// early because its constructor already loads the data. Any unlisted type also becomes
			// a SystemMessageAttachment.
			switch (type) {
				case CustomAttachmentType.Sticker:
					attachment = new StickerAttachment();
					break;

				case CustomAttachmentType.SnapChat:
					return new SnapChatAttachment(data);

				case CustomAttachmentType.TYPE_INCOME:
				case CustomAttachmentType.TYPE_APPLY:
				case CustomAttachmentType.TYPE_BROADCAST:
				case CustomAttachmentType.TYPE_MICROPHONE:
				case CustomAttachmentType.TYPE_APPRAISE:
				case CustomAttachmentType.TYPE_FOREST:
				case CustomAttachmentType.TYPE_ACCOUNT:
					attachment = new SystemMessageAttachment(type);
					break;

				default:
					attachment = new SystemMessageAttachment(type);
					break;
			}
			attachment.fromJson(data);
		} catch (Exception e) {
			// A bad envelope or a missing type or data yields null; a failure inside fromJson
			// returns the partly filled attachment.
			e.printStackTrace();
		}

		return attachment;
	}

	public static String packData(int type, JSONObject data) {
		JSONObject object = new JSONObject();
		try {
			object.put(KEY_TYPE, type);
			// A null data leaves only the type, so packData(3, null) yields just {"type":3}.
			if(data != null) {
				object.put(KEY_DATA, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}
}
