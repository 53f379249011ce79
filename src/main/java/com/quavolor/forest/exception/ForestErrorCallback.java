package com.quavolor.forest.exception;

import android.content.Context;

import java.lang.ref.WeakReference;

import app.util2.Logger;
import io.reactivex.functions.Consumer;

/**
 * The error consumer of every subscribe(onNext, onError): hands any Throwable on as a
 * ForestException. Override onError, or doError to keep the default logging.
 */
public class ForestErrorCallback implements Consumer<Throwable> {

    /** The screen given to the constructor, held weakly; null with the no-arg constructor. */
    protected WeakReference<Context> mReference;

    public ForestErrorCallback() {
    }

    public ForestErrorCallback(Context context) {
        mReference = new WeakReference<>(context);
    }

    @Override
    public void accept(Throwable throwable) {
        onError(throwable instanceof ForestException ? (ForestException) throwable
                : new ForestException(throwable.getMessage(), throwable));
    }

    public void onError(ForestException e) {
        Logger.e("ForestErrorCallback", String.valueOf(e.getMessage()));
        doError(e);
    }

    public void doError(ForestException e) {
    }
}
