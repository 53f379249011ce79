/*
 * Shows the response mic screen after a 200 ms delay on a shared Handler. While
 * AvChatContextProvider reports launches blocked, it checks again every 200 ms. Each launch
 * restarts a 3000 ms timer that clears launchBlocked, and cancelLaunchBlockReset can cancel that
 * timer.
 */
package com.quavolor.forest.callmic;

import android.os.Handler;

import com.netease.nimlib.sdk.avchat.model.AVChatData;

public final class AvChatMicController {

    private final String TAG = "AVChatProfile";
    boolean launchBlocked = false;
    /**
     * Posted 3000 ms after each launch and only clears launchBlocked; cancelLaunchBlockReset
     * removes it while it is still pending.
     */
    Runnable resetLaunchBlock = new Runnable() {
        @Override
        public final void run() {
            launchBlocked = false;
        }
    };

    /**
     * The single shared instance is built when InstanceHolder is first touched, through JVM class
     * initialization.
     */
    static final class InstanceHolder {
        public static final AvChatMicController INSTANCE = new AvChatMicController();
    }

    public final void showResponseMic(final AVChatData avChatData, final int source) {
        Runnable startResponseMic = new Runnable() {
            @Override
            public final void run() {
                // While blocked, each check re-enters showResponseMic, which posts a fresh 200 ms
                // check, so polling continues with no limit.
                if(!AvChatContextProvider.isLaunchBlocked()) {
                    Handler handler = SharedHandlerProvider.sharedHandler(AvChatContextProvider.getContext());
                    // Removing first leaves at most one pending reset on this handler, so a second
                    // launch within 3 s restarts the full 3000 ms wait.
                    handler.removeCallbacks(resetLaunchBlock);
                    handler.postDelayed(resetLaunchBlock, 3000L);
                    ResponseMicActivity.launch(AvChatContextProvider.getContext(), avChatData, source);
                } else {
                    // try again after another delay
                    showResponseMic(avChatData, source);
                }
            }
        };
        Handler handler = SharedHandlerProvider.sharedHandler(AvChatContextProvider.getContext());
        handler.postDelayed(startResponseMic, 200L);
    }

    public final void cancelLaunchBlockReset() {
        Handler handler = SharedHandlerProvider.sharedHandler(AvChatContextProvider.getContext());
        handler.removeCallbacks(resetLaunchBlock);
    }

}
