package com.quavolor.forest.callmic;

import android.content.Context;

import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;

import app.util2.Logger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One AVChat audio call, for both call screens: places or accepts it, hangs it up and turns the
 * speaker on or off. Each screen makes one controller per call.
 */
public class CallController {

    private static final String TAG = "CallController";

    /** When the call was established, on the elapsedRealtime clock; 0 until then. */
    public long callStartTime = 0;

    /** Set by the screens when the callee agrees. */
    public AtomicBoolean calleeAccepted = new AtomicBoolean(false);

    private AVChatData avChatData;

    /** Set once this end or the peer has ended the call, so it is not hung up twice. */
    private boolean ended = false;

    public CallController(Context context, AVChatData avChatData) {
        this.avChatData = avChatData;
        // The call settings come from the default preferences (see CallParamsBuilder).
        AVChatManager.getInstance().setParameters(new CallParamsBuilder(context).parameters);
    }

    public AVChatData getAvChatData() {
        return avChatData;
    }

    public void setAvChatData(AVChatData avChatData) {
        this.avChatData = avChatData;
    }

    /** Calls account; on success the callback gets the new call's AVChatData. */
    public void outgoingCall(String account, AVChatType type, CallResultCallback callback) {
        AVChatManager.getInstance().call2(account, type, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                avChatData = data;
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(int code) {
                Logger.e(TAG, "call failed, code=" + code);
                callback.onFailure();
            }

            @Override
            public void onException(Throwable exception) {
                Logger.e(TAG, "call failed: " + exception);
                callback.onFailure();
            }
        });
    }

    /** Answers the incoming call given to the constructor. */
    public void acceptCall(AVChatType type, CallResultCallback callback) {
        AVChatManager.getInstance().accept2(avChatData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailed(int code) {
                Logger.e(TAG, "accept failed, code=" + code);
                callback.onFailure();
            }

            @Override
            public void onException(Throwable exception) {
                Logger.e(TAG, "accept failed: " + exception);
                callback.onFailure();
            }
        });
    }

    /** Ends the call from this end. */
    public void hangUp(int reason) {
        if (ended || avChatData == null) {
            return;
        }
        AVChatManager.getInstance().hangUp2(avChatData.getChatId(), new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFailed(int code) {
                Logger.i(TAG, "hangUp failed, code=" + code);
            }

            @Override
            public void onException(Throwable exception) {
            }
        });
        close(reason);
    }

    /** The peer ended the call (hung up or rejected it): only this end is closed. */
    public void onPeerHangUp(int reason) {
        close(reason);
    }

    /**
     * The call could not be set up (the channel join failed): it is hung up and the screens'
     * CallStateNotifier observers are told, which end the screen.
     */
    public void onCallFailed(int reason) {
        hangUp(reason);
        CallStateNotifier.InstanceHolder.INSTANCE.post(reason);
    }

    /** Turns the speaker on if it is off, and off if it is on. */
    public static void toggleSpeaker() {
        AVChatManager manager = AVChatManager.getInstance();
        manager.setSpeaker(!manager.isSpeakerEnabled());
    }

    private void close(int reason) {
        Logger.i(TAG, "call ended, reason=" + reason);
        ended = true;
        // The screens show the speaker off at the start of every call.
        AVChatManager.getInstance().setSpeaker(false);
    }
}
