/*
 * Declares a single callback that receives one IMMessage.
 */
package com.quavolor.forest.message.chat;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageCallback {
    void onMessage(IMMessage message);
}
