// Stand-in for the NetEase NIM SDK (not served): a call answered on another device of the same account.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatOnlineAckEvent extends AVChatCommonEvent {
    private final int clientType;

    public AVChatOnlineAckEvent(long chatId, AVChatEventType event, int clientType) {
        super(chatId, event);
        this.clientType = clientType;
    }

    public int getClientType() {
        return clientType;
    }
}
