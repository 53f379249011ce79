/*
 * Lists call states, each carrying an int code: video states use even codes 0 to 10, audio states
 * use odd codes 1 to 9, and INVALID uses -1.
 */
package com.quavolor.forest.callmic;

public enum CallType {

    /**
     * 当前状态无效
     */
    INVALID(-1),

    /**
     * 视频通话
     */
    VIDEO(0),
    /**
     * 发起视频通话
     */
    OUTGOING_VIDEO_CALLING(2),
    /**
     * 准备建立视频通话
     */
    INCOMING_VIDEO_CALLING(4),
    /**
     * 语音请求视频通话
     */
    OUTGOING_AUDIO_TO_VIDEO(6),
    /**
     * 视频通话正在连接
     */
    VIDEO_CONNECTING(8),
    /**
     * 取消视频通话
     */
    VIDEO_OFF(10),

    /**
     * 语音通话
     */
    AUDIO(1),
    /**
     * 发起音频通话
     */
    OUTGOING_AUDIO_CALLING(3),
    /**
     * 准备建立音频通话
     */
    INCOMING_AUDIO_CALLING(5),
    /**
     * 对方请求由语音切换为视频
     */
    INCOMING_AUDIO_TO_VIDEO(7),
    /**
     * 语音通话正在连接
     */
    AUDIO_CONNECTING(9),
    ;

    /**
     * Codes do not follow declaration order: VIDEO_OFF has ordinal 6 but value 10, so ordinal()
     * and value differ.
     */
    private int value;
    private CallType(int value){
        this.value = value;
    }

}
