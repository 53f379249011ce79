/*
 * Base for activity-tracking strategies, holding the context and manager that subclasses use in
 * start and stop.
 */
package app.alive;

import android.content.Context;

public abstract class AliveStrategy {

    Context context;
    protected AliveManager manager;

    public AliveStrategy(Context context, AliveManager manager) {
        this.context = context;
        this.manager = manager;
    }

    public abstract void start();

    public abstract void stop();
}
