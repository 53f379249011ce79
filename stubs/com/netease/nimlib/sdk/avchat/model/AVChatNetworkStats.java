// Stand-in for the NetEase NIM SDK (not served): network statistics of a call (none are ever made).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNetworkStats {
}
