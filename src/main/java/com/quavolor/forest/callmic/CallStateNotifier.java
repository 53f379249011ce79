package com.quavolor.forest.callmic;

import com.netease.nimlib.sdk.Observer;

/**
 * Tells the call screens that their call could not be connected (CallController.onCallFailed).
 * A screen observes it until its call is established; any event ends the call.
 */
public final class CallStateNotifier extends SystemEventNotifier {

    static final class InstanceHolder {
        public static final CallStateNotifier INSTANCE = new CallStateNotifier();
    }

    /** inCalling says which side registers (true: the incoming one); both get every event. */
    public void observe(Observer<Integer> observer, boolean register, boolean inCalling) {
        observe(observer, register);
    }
}
