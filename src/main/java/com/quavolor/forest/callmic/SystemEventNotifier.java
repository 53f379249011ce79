package com.quavolor.forest.callmic;

import com.netease.nimlib.sdk.Observer;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the call screens that the system ended their call: a phone call came in or was placed
 * (CallStateTracker.HangUpCallback). The screens then hang up as busy. CallStateNotifier is the
 * same kind of notifier for another event.
 */
public class SystemEventNotifier {

    private final List<Observer<Integer>> observers = new ArrayList<>();

    static final class InstanceHolder {
        public static final SystemEventNotifier INSTANCE = new SystemEventNotifier();
    }

    public void observe(Observer<Integer> observer, boolean register) {
        observers.remove(observer);
        if (register) {
            observers.add(observer);
        }
    }

    /** Delivers code to the observers registered now, on the caller's (main) thread. */
    void post(int code) {
        for (Observer<Integer> observer : new ArrayList<>(observers)) {
            observer.onEvent(code);
        }
    }
}
