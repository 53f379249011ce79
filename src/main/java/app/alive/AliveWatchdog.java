/*
 * Loop for the manager's watchdog thread: until alive turns false, it waits up to ten seconds for
 * a log-write signal, then queues a statistics report if the inactivity timeout has passed.
 */
package app.alive;

import java.util.concurrent.TimeUnit;

final class AliveWatchdog implements Runnable {
    
    final AliveManager manager;

    AliveWatchdog(AliveManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        while (manager.alive) {
            try {
                manager.signalQueue.poll(10L, TimeUnit.SECONDS);
                long currentTime = System.currentTimeMillis();
                
                boolean isTimeOut = false;
                if (manager.timeoutSeconds != null) {
                    // With timeoutSeconds 60 and lastActiveTime 61,000 ms ago, 60000 < 61000, so a
                    // report is queued.
                    isTimeOut = (manager.timeoutSeconds * 1000) < (currentTime - manager.lastActiveTime);
                }
                if (isTimeOut) {
                    manager.reportStatistics();
                }
                
            } catch (InterruptedException e) {
            
            }
        }
    }
}
