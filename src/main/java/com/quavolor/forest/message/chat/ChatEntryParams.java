/*
 * Holds the activity, chat session id, session type and message callback for a chat entry, as
 * final fields set once by the constructor with no null checks.
 */
package com.quavolor.forest.message.chat;

import android.app.Activity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public final class ChatEntryParams {
    public final Activity activity;
    public final String sessionId;
    public final SessionTypeEnum sessionType;
    public final MessageCallback listener;

    public ChatEntryParams(Activity activity, String sessionId, SessionTypeEnum sessionType, MessageCallback listener) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.listener = listener;
    }
}
