/*
 * Polling fallback used below API 14, running LoopRunnable on a thread named LoopAliveTask. stop
 * only clears the flag, so the loop ends after its current one-second sleep.
 */
package app.alive;

import android.content.Context;

import app.util.LogTag;

public class LoopStrategy extends AliveStrategy {

    private LogTag logger = LogTag.forClass(LoopStrategy.class);
    /**
     * 0 before the first poll, 1 in the foreground, -1 in the background.
     */
    int foregroundState = 0;
    volatile boolean running;

    public LoopStrategy(Context context, AliveManager manager) {
        super(context, manager);
        this.running = true;
    }

    @Override
    public final void start() {
        this.running = true;
        Thread t = new Thread(new LoopRunnable(this));
        t.setName("LoopAliveTask");
        t.start();
    }

    @Override
    public final void stop() {
        this.running = false;
    }
}
