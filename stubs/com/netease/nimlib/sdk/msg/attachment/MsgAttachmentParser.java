// Stand-in for the NetEase NIM SDK (not served): the app's parser that rebuilds custom attachments from their JSON.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
