/*
 * Process-wide coordinator for activity tracking. It picks a lifecycle or polling strategy by API
 * level, turns background transitions into log lines, and runs log writes and statistics reports
 * in order on one worker thread. Each finished log write posts to signalQueue and wakes the
 * watchdog, which checks lastActiveTime against timeoutSeconds to request reports.
 */
package app.alive;

import android.content.Context;
import android.os.Build;

import app.util.LogTag;
import app.util.PrefsUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AliveManager {

    private volatile static AliveManager instance;
    public Context context;
    public AliveStrategy strategy;
    /**
     * Capacity one, so a pending signal absorbs further offers.
     */
    LinkedBlockingQueue signalQueue = new LinkedBlockingQueue(1);
    private LogTag logger = LogTag.forClass(AliveManager.class);
    public long lastActiveTime;
    /**
     * Null disables the watchdog's timeout check.
     */
    Long timeoutSeconds = null;
    Object lock = new Object();
    public Thread watchdogThread;
    public volatile boolean alive = true;
    private ExecutorService executor;
    private boolean firstBackground;

    private AliveManager(Context context) {
        this.context = context.getApplicationContext();
        this.lastActiveTime = System.currentTimeMillis();
        // True until clearFlag stores false, so it is true on a fresh install.
        this.firstBackground = PrefsUtil.getFlag(this.context, "FM_first_background");
        // One worker with a 30-slot queue; tasks past that go to AliveRejectHandler.
        this.executor = new ThreadPoolExecutor(1,
                1,
                0,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue(30),
                new AliveThreadFactory(this),
                new AliveRejectHandler(this));

        this.watchdogThread = new Thread(new AliveWatchdog(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            this.strategy = new ActivityLifecycleStrategy(this.context, this);
        } else {
            this.strategy = new LoopStrategy(this.context, this);
        }
    }

    public static AliveManager getInstance(Context context) {
        // Double-checked locking; volatile makes the constructed instance visible to other
        // threads.
        if (instance == null) {
            synchronized (AliveManager.class) {
                if (instance == null) {
                    instance = new AliveManager(context);
                }
            }
        }
        return instance;
    }

    final void reportStatistics() {
        ReportTask reportRunnable = new ReportTask(this);
        executor.execute(reportRunnable);
    }

    public final void setTimeoutSeconds(long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    public final void writeLog(String log) {
        LogWriteTask logRunnable = new LogWriteTask(this, log);
        executor.execute(logRunnable);
    }

    public final void stop() {
        // The watchdog loop exits after its current wait of up to ten seconds.
        this.alive = false;
        this.strategy.stop();
    }

    public final void recordBackground(long count) {
        // Counts 0 and 1 are ignored; count 5 at time 1000 appends "1000,5;", and the first such
        // record ever also triggers a report.
        if (count > 1) {
            writeLog(System.currentTimeMillis() + "," + count + ";");
            if (firstBackground) {
                reportStatistics();
                PrefsUtil.clearFlag(context, "FM_first_background");
                firstBackground = false;
            }
        }
    }
}
