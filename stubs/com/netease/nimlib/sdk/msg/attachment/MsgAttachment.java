// Stand-in for the NetEase NIM SDK (not served): the attachment of a message; toJson(true) is its form on the wire.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
