package com.quavolor.forest.callmic;

public interface RequestCallback2<T> {

    void onSuccess(T param);

    /**
     * A failure carries no value or reason, unlike onSuccess.
     */
    void onFailure();

}
