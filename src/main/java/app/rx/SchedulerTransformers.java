package app.rx;

import ei.f_2;
import ei.i_2;
import ek.a_2;

public final class SchedulerTransformers {
    private static fw.a_2 applyPrimarySchedulers(f_2 source) {
        // The two transformers differ only in the value passed to the first b call; both end with
        // the same a call.
        return source.b(fe.a_2.yD()).a(a_2.xj());
    }

    private static fw.a_2 applySecondarySchedulers(f_2 source) {
        return source.b(fe.a_2.yF()).a(a_2.xj());
    }

    public static <T> i_2<T, T> primaryTransformer() {
        return source -> applyPrimarySchedulers(source);
    }

    public static <T> i_2<T, T> secondaryTransformer() {
        return source -> applySecondarySchedulers(source);
    }
}
