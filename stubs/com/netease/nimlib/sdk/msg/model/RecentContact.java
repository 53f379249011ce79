// Stand-in for the NetEase NIM SDK (not served): one conversation of the recent list, described by its newest message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

public interface RecentContact {
    String getContactId();

    SessionTypeEnum getSessionType();

    MsgTypeEnum getMsgType();

    String getContent();

    MsgAttachment getAttachment();

    long getTime();
}
