/*
 * Rejection policy for AliveManager's executor; its handler does nothing, so a task that meets a
 * full 30-slot queue is dropped.
 */
package app.alive;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class AliveRejectHandler implements RejectedExecutionHandler {
    
    final AliveManager manager;
    
    AliveRejectHandler(AliveManager manager) {
        this.manager = manager;
    }
    
    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        
    }
}
