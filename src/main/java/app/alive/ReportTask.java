/*
 * Runs on AliveManager's worker thread. It reads the whole AliveLog.txt and, if there is text,
 * hands it to an EventStatsTask that runs synchronously, with ReportCallback logging the result.
 */
package app.alive;

import android.text.TextUtils;

import app.stats.EventStatsTask;
import app.stats.StatsManager;
import app.stats.StatsTask;
import app.util.FileUtil;

final class ReportTask implements Runnable {
    
    final AliveManager manager;
    
    @Override
    public final void run() {
        String aliveLog = FileUtil.readFileText(manager.context, "AliveLog.txt");
        // A missing, empty or unreadable file yields an empty string and no request.
        if (TextUtils.isEmpty(aliveLog)) {
            return;
        }
        StatsManager statsManager = StatsManager.getInstance();
        ReportCallback callback = new ReportCallback(this);
        StatsTask statsRunnable = new EventStatsTask(statsManager, statsManager.config, callback, aliveLog);
        statsRunnable.tag = "statsRunnable$Event";
        statsRunnable.run();
    }

    ReportTask(AliveManager manager) {
        this.manager = manager;
    }
}
