// Stand-in for the NetEase NIM SDK (not served): send state of an outgoing message, read state of an incoming one.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending, success, fail, read, unread
}
