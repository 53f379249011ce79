package app.util2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Drops references that framework singletons keep to a destroyed activity.
 */
public final class MemoryLeakFixer {

    /** Clears the InputMethodManager's views that still belong to the activity. */
    public static void clearInputMethodLeak(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object view = field.get(imm);
                if (view instanceof View && ((View) view).getContext() == activity) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // The field is absent or inaccessible on this system version.
            }
        }
    }

    /** Clears the context that Huawei's GestureBoostManager keeps in a static field. */
    public static void clearHuaweiLeaks() {
        try {
            Class<?> cls = Class.forName("android.gestureboost.GestureBoostManager");
            Field instanceField = cls.getDeclaredField("sGestureBoostManager");
            instanceField.setAccessible(true);
            Field contextField = cls.getDeclaredField("mContext");
            contextField.setAccessible(true);
            Object manager = instanceField.get(null);
            if (manager != null) {
                contextField.set(manager, null);
            }
        } catch (Throwable ignored) {
            // Not a Huawei system.
        }
    }
}
