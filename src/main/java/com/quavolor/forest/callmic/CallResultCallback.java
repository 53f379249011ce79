/*
 * Generic callback reporting a typed result on success, or bare failure.
 */
package com.quavolor.forest.callmic;

public interface CallResultCallback<T> {

    void onSuccess(T param);

    void onFailure();

}
