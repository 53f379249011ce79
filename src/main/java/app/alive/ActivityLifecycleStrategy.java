/*
 * Tracks app activity through Application lifecycle callbacks; AliveManager picks this strategy on
 * API 14 and later. start resets the shared count and registers a fresh callbacks object, and stop
 * resets it again and unregisters that object.
 */
package app.alive;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;

import app.util.LogTag;

public class ActivityLifecycleStrategy extends AliveStrategy {

    private LogTag logger = LogTag.forClass(ActivityLifecycleStrategy.class);
    int count;

    private Application application;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    public ActivityLifecycleStrategy(Context context, AliveManager manager) {
        super(context, manager);
        // Assumes the application context is an Application instance; the cast throws otherwise.
        this.application = (Application) context.getApplicationContext();
    }

    @TargetApi(14)
    @Override
    public final void start() {
        this.count = 0;
        this.lifecycleCallbacks = new LifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @TargetApi(14)
    @Override
    public final void stop() {
        this.count = 0;
        // The null check lets stop run before start, or twice, without unregistering anything.
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            this.lifecycleCallbacks = null;
        }
    }
}
