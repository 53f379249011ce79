// Stand-in for the NetEase NIM SDK (not served): transfer state of a message's attachment file.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def, transferred, fail
}
