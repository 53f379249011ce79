// Stand-in for the NetEase NIM SDK (not served): audio calls, as a plain device and server in one: it keeps the current
// call and passes call events between the app and the other end, without any audio. Every event
// and callback is delivered on the main thread.
// The app calls out with call2, answers with accept2 and ends with hangUp2. The other end (a run
// or a test) calls in with peerCall, answers the app's call with peerAck and hangs up with
// peerHangUp.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatOnlineAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;

import java.util.ArrayList;
import java.util.List;

public class AVChatManager {
    private static final AVChatManager INSTANCE = new AVChatManager();

    private final List<AVChatStateListener> stateListeners = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUpObservers = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> calleeAckObservers = new ArrayList<>();
    private final List<Observer<AVChatOnlineAckEvent>> onlineAckObservers = new ArrayList<>();
    private final List<Observer<AVChatData>> incomingCallObservers = new ArrayList<>();
    private Call current;
    private long lastChatId;
    private boolean speaker;
    private AVChatParameters parameters;

    public static AVChatManager getInstance() {
        return INSTANCE;
    }

    public void observeAVChatState(AVChatStateListener listener, boolean register) {
        stateListeners.remove(listener);
        if (register) {
            stateListeners.add(listener);
        }
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        NIMClient.observe(hangUpObservers, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        NIMClient.observe(calleeAckObservers, observer, register);
    }

    /** Answers given on another device of this account; the stand-in has no other device. */
    public void observeOnlineAckNotification(Observer<AVChatOnlineAckEvent> observer, boolean register) {
        NIMClient.observe(onlineAckObservers, observer, register);
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        NIMClient.observe(incomingCallObservers, observer, register);
    }

    public void setParameters(AVChatParameters parameters) {
        this.parameters = parameters;
    }

    public void setSpeaker(boolean on) {
        speaker = on;
    }

    public boolean isSpeakerEnabled() {
        return speaker;
    }

    /** The id of the call in progress, or 0. */
    public long getCurrentChatId() {
        return current == null ? 0 : current.chatId;
    }

    /** Calls account; the call rings at the other end until it answers with peerAck. */
    public void call2(String account, AVChatType type, AVChatCallback<AVChatData> callback) {
        Call call = current = new Call(newChatId(), account, type);
        NIMClient.post(() -> callback.onSuccess(call));
        joined();
    }

    /** Answers the incoming call chatId. */
    public void accept2(long chatId, AVChatCallback<Void> callback) {
        if (getCurrentChatId() != chatId || chatId == 0) {
            NIMClient.post(() -> callback.onFailed(404));
            return;
        }
        NIMClient.post(() -> callback.onSuccess(null));
        joined();
        established();
    }

    public void hangUp2(long chatId, AVChatCallback<Void> callback) {
        boolean ended = chatId != 0 && getCurrentChatId() == chatId;
        if (ended) {
            current = null;
        }
        NIMClient.post(() -> {
            if (ended) {
                callback.onSuccess(null);
            } else {
                callback.onFailed(404);
            }
        });
    }

    /** For the other end: account calls the app; returns the new call. */
    public AVChatData peerCall(String account, AVChatType type) {
        Call call = current = new Call(newChatId(), account, type);
        NIMClient.emit(incomingCallObservers, call);
        return call;
    }

    /** For the other end: answers the app's call chatId (agree connects it, reject or busy ends it). */
    public void peerAck(long chatId, AVChatEventType event) {
        if (getCurrentChatId() != chatId) {
            return;
        }
        NIMClient.emit(calleeAckObservers, new AVChatCalleeAckEvent(chatId, event));
        if (event == AVChatEventType.CALLEE_ACK_AGREE) {
            established();
        } else {
            current = null;
        }
    }

    /** For the other end: hangs up the call chatId. */
    public void peerHangUp(long chatId) {
        if (getCurrentChatId() != chatId) {
            return;
        }
        current = null;
        NIMClient.emit(hangUpObservers, new AVChatCommonEvent(chatId, AVChatEventType.PEER_HANG_UP));
    }

    private long newChatId() {
        lastChatId = Math.max(System.currentTimeMillis(), lastChatId + 1);
        return lastChatId;
    }

    private void joined() {
        NIMClient.post(() -> {
            for (AVChatStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onJoinedChannel(200, null, null, 0);
            }
        });
    }

    private void established() {
        String account = current.account;
        NIMClient.post(() -> {
            for (AVChatStateListener listener : new ArrayList<>(stateListeners)) {
                listener.onCallEstablished();
                listener.onUserJoined(account);
            }
        });
    }

    private static final class Call implements AVChatData {
        final long chatId;
        final String account;
        final AVChatType type;

        Call(long chatId, String account, AVChatType type) {
            this.chatId = chatId;
            this.account = account;
            this.type = type;
        }

        @Override public long getChatId() { return chatId; }

        @Override public String getAccount() { return account; }

        @Override public AVChatType getChatType() { return type; }
    }
}
