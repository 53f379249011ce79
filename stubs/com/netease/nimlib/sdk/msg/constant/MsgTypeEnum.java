// Stand-in for the NetEase NIM SDK (not served): message kinds.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgTypeEnum {
    text, image, audio, video, location, file, custom
}
