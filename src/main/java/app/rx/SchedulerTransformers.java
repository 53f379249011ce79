/*
 * Builds reusable RxJava 2 FlowableTransformers that run a Flowable's subscription work off the
 * main thread and deliver results on the Android main thread. A caller applies one with compose().
 */
package app.rx;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.reactivestreams.Publisher;

public final class SchedulerTransformers {
    private static Publisher applyPrimarySchedulers(Flowable source) {
        // The two transformers differ only in the scheduler passed to subscribeOn; both end with
        // the same observeOn call.
        return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static Publisher applySecondarySchedulers(Flowable source) {
        // newThread starts a separate thread for each subscription, while io() reuses a shared
        // pool.
        return source.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> FlowableTransformer<T, T> primaryTransformer() {
        return source -> applyPrimarySchedulers(source);
    }

    public static <T> FlowableTransformer<T, T> secondaryTransformer() {
        return source -> applySecondarySchedulers(source);
    }
}
