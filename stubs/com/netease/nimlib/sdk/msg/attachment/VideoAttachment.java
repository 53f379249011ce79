// Stand-in for the NetEase NIM SDK (not served): a video file with its length (ms), size and MD5.
package com.netease.nimlib.sdk.msg.attachment;

public class VideoAttachment extends FileAttachment {
    private final long duration;
    private final int width;
    private final int height;

    public VideoAttachment(String path, long duration, int width, int height, String md5) {
        super(path);
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.md5 = md5;
    }
}
