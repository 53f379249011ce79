package com.quavolor.forest.callmic;

import android.content.Context;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.quavolor.forest.bean.RequsetMicInfo;

/**
 * The application context for the call code, the incoming-call entry point and the outgoing-call
 * entry point. App sets the context and calls init in the main process.
 */
public final class AvChatContextProvider {

    /** The "source" of a call screen opened by an incoming call (an outgoing one is 1). */
    private static final int SOURCE_INCOMING = 0;

    private static Context context;

    private static final Observer<AVChatData> incomingCallObserver =
            data -> AvChatMicController.InstanceHolder.INSTANCE.showResponseMic(data, SOURCE_INCOMING);

    public static void setContext(Context context) {
        AvChatContextProvider.context = context;
    }

    public static Context getContext() {
        return context;
    }

    /** Hands every incoming call to the answer screen. */
    public static void init() {
        AVChatManager.getInstance().observeIncomingCall(incomingCallObserver, true);
    }

    /**
     * True while a call screen just launched still blocks the next launch; the launch is then
     * retried.
     */
    public static boolean isLaunchBlocked() {
        return AvChatMicController.InstanceHolder.INSTANCE.launchBlocked;
    }

    /** Opens the calling screen, which places the call to the mic host. */
    public static void startCall(Context context, RequsetMicInfo info, int mid, int micPrice, int callType) {
        RequestMicActivity.start(context, info, mid, micPrice, callType);
    }
}
