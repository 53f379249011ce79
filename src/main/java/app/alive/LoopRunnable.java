/*
 * Polling loop behind LoopStrategy. Once a second it asks ActivityManager for running processes,
 * finds the one named after this package, and tracks transitions in the strategy's
 * foregroundState, passing the count of extra foreground polls to recordBackground on leaving the
 * foreground.
 */
package app.alive;

import android.app.ActivityManager;

import java.util.List;

final class LoopRunnable implements Runnable {
    
    final LoopStrategy strategy;
    
    LoopRunnable(LoopStrategy strategy) {
        this.strategy = strategy;
    }

    @Override
    public final void run() {
        // This counter lives across passes, so it counts the polls spent in the foreground.
        long count = 0;
        while (strategy.running) {
            ActivityManager am = (ActivityManager) strategy.context.getSystemService(android.content.Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : appList) {
                // Only the process named exactly after the package counts; other processes of the
                // app are skipped.
                if (appProcess.processName.equals(strategy.context.getPackageName())) {
                    switch (appProcess.importance) {
                        case ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND:
                            // Entering the foreground restarts the count; four foreground polls
                            // followed by a background one report 3.
                            if (strategy.foregroundState != 1) {
                                strategy.foregroundState = 1;
                                count = 0;
                            } else {
                                count++;
                            }
                            break;
                        default:
                            // Reports only on the transition. The first background poll from the
                            // initial state 0 reports count 0, which recordBackground ignores.
                            if (strategy.foregroundState != -1) {
                                strategy.foregroundState = -1;
                                strategy.manager.recordBackground(count);
                            }
                            break;
                    }
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
        }
    }
}
