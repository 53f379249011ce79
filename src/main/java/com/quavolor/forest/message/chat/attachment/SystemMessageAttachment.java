/*
 * Carries a system notice as a custom attachment whose type the caller passes in. packData writes
 * seven fields as flat JSON keys and the user as a nested object of userID, gender and avatar, and
 * parseData reads the same keys back. After parsing, only actionType can be changed, through its
 * setter.
 */
package com.quavolor.forest.message.chat.attachment;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * System notice (types 101-107). The same fields arrive as NIM custom-message data and as the
 * items of /v1/msg/list, which Gson fills by field name.
 */
public class SystemMessageAttachment extends CustomAttachment {

    private int msgId;
    private int actionType;
    private String title;
    private long time;
    private String image;
    private int postId;
    private String account;
    private User user;

    public SystemMessageAttachment(int type) {
        super(type);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        try {
            data.put("msgId", msgId);
            data.put("actionType", actionType);
            data.put("title", title);
            data.put("time", time);
            data.put("image", image);
            data.put("postId", postId);
            data.put("account", account);
            // The user key is written only when a user is set, so parseData on a new attachment
            // leaves user null for such data.
            if (user != null) {
                data.put("user", new JSONObject().put("userID", user.userID).put("gender", user.gender).put("avatar", user.avatar));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Missing keys read as 0 for the numbers and "" for the strings, so a null title, image or
        // account written by packData comes back as "".
        msgId = data.optInt("msgId");
        actionType = data.optInt("actionType");
        title = data.optString("title");
        time = data.optLong("time");
        image = data.optString("image");
        postId = data.optInt("postId");
        account = data.optString("account");
        JSONObject u = data.optJSONObject("user");
        // Without a user object the field is not reset, so an attachment parsed twice keeps the
        // earlier user.
        if (u != null) {
            user = new User();
            user.userID = u.optInt("userID");
            user.gender = u.optInt("gender");
            user.avatar = u.optString("avatar");
        }
    }

    public int getMsgId() {
        return msgId;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }

    public String getImage() {
        return image;
    }

    public int getPostId() {
        return postId;
    }

    public String getAccount() {
        return account;
    }

    public User getUser() {
        return user;
    }

    /** The user the notice is about. */
    public static class User implements Serializable {
        public String avatar;
        public int gender;
        public int userID;
    }
}
