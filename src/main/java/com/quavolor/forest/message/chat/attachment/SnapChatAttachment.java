/*
 * File attachment that stores its path, md5, url and size under the SnapChat type in the custom
 * envelope, and is rebuilt from the data object by the parser's SnapChat case.
 */
package com.quavolor.forest.message.chat.attachment;

import android.text.TextUtils;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

import org.json.JSONObject;

public class SnapChatAttachment extends FileAttachment {

    private static final String KEY_PATH = "path";
    private static final String KEY_MD5 = "md5";
    private static final String KEY_URL = "url";
    private static final String KEY_SIZE = "size";

    public  SnapChatAttachment(){}
    public  SnapChatAttachment(JSONObject data){
        load(data);
    }
    @Override
    public String toJson(boolean send) {
        JSONObject data = new JSONObject();

        try {
            // The local path goes in only when send is false, md5 only when non-empty, while url
            // and size are always written.
            if (!send) {
                if (!TextUtils.isEmpty(path)) {
                    data.put(KEY_PATH, path);
                }
            }

            if (!TextUtils.isEmpty(md5)) {
                data.put(KEY_MD5, md5);
            }

            data.put(KEY_URL, url);
            data.put(KEY_SIZE, size);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return CustomAttachParser.packData(CustomAttachmentType.SnapChat, data);
    }

    @Override
    public void load(JSONObject data) {

        // The opt reads mean missing keys do not throw, and an absent size becomes 0.
        path = data.optString(KEY_PATH);
        md5 =  data.optString(KEY_MD5);
        url =  data.optString(KEY_URL);
        size =  data.optLong(KEY_SIZE);

    }
}
