/*
 * Thread factory for AliveManager's single-worker executor; each call returns a new unstarted
 * thread for the given task, with default name and settings.
 */
package app.alive;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AliveThreadFactory implements ThreadFactory {
    
    final AliveManager manager;
    AtomicInteger threadCount;
    
    AliveThreadFactory(AliveManager manager) {
        this.manager = manager;
        this.threadCount = new AtomicInteger();
    }
    
    @Override
    public final Thread newThread(Runnable run) {
        return new Thread(run);
    }
}
