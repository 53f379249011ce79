// Stand-in for the NetEase NIM SDK (not served): the callee's answer to a call (agree, reject, busy).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatCalleeAckEvent extends AVChatCommonEvent {
    public AVChatCalleeAckEvent(long chatId, AVChatEventType event) {
        super(chatId, event);
    }
}
