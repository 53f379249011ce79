// Stand-in for the NetEase NIM SDK (not served): a video frame (none is ever made).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatVideoFrame {
}
