package com.quavolor.forest.callmic;

import com.netease.nimlib.sdk.avchat.AVChatCallback;

/**
 * The phone's own call state, as IncomingCallReceiver last saw it. A phone call that rings or
 * goes off-hook ends the app's voice call; HangUpCallback then tells the call screens.
 */
public final class CallStateTracker {

    public enum CallState {
        IDLE, INCOMING_CALL, DIALING_OUT, DIALING_IN
    }

    static final class InstanceHolder {
        public static final CallStateTracker INSTANCE = new CallStateTracker();
    }

    public CallState callState = CallState.IDLE;

    /** 0 idle, 1 ringing, 2 off-hook. */
    public int phoneState = 0;

    /** Result of hanging up the voice call for a phone call. */
    public class HangUpCallback implements AVChatCallback<Void> {
        @Override
        public void onSuccess(Void result) {
            SystemEventNotifier.InstanceHolder.INSTANCE.post(phoneState);
        }

        @Override
        public void onFailed(int code) {
            // No voice call was in progress.
        }

        @Override
        public void onException(Throwable exception) {
        }
    }
}
