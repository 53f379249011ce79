// Stand-in for the NetEase NIM SDK (not served): receives an event pushed by the SDK; events are delivered on the
// main thread.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
