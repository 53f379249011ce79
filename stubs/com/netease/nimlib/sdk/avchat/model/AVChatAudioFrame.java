// Stand-in for the NetEase NIM SDK (not served): an audio frame (the stand-in carries no audio, so none is ever made).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatAudioFrame {
}
