// Stand-in for the NetEase NIM SDK (not served): the state events of a running call that the call screens receive.
// The stand-in carries no audio: it sends onCallEstablished, onUserJoined and onUserLeave.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;

public interface AVChatStateListener {
    void onCallEstablished();

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    void onAudioRecordingCompletion(String filePath);

    void onAVRecordingCompletion(String account, String filePath);

    boolean onAudioFrameFilter(AVChatAudioFrame frame);

    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);

    void onLowStorageSpaceWarning(long availableSize);

    void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed);

    void onNetworkQuality(String account, int quality, AVChatNetworkStats stats);
}
