/*
 * Appends one message to AliveLog.txt in the app's files directory on AliveManager's worker
 * thread, then signals the watchdog. ReportTask later reads the same file.
 */
package app.alive;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

final class LogWriteTask implements Runnable {
    
    final AliveManager manager;
    final String message;
    
    @Override
    public final void run() {
        
        BufferedWriter bw = null;
        FileWriter fw = null;
        
        Context c = manager.context;
        String message = this.message;
        
        try {
            File file = new File(c.getFilesDir(), "AliveLog.txt");
            // Creates the directory and file on first use; the return values are ignored.
            if (!file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.getParentFile().mkdirs();
                //noinspection ResultOfMethodCallIgnored
                file.createNewFile();
            }
            // Append mode keeps earlier entries, so the file builds up records like
            // "1000,5;2000,3;".
            fw = new FileWriter(file, true);
            bw = new BufferedWriter(fw);
            bw.write(message);
            bw.flush();
        
        } catch (IOException e) {

        } finally {
            try {
                if (bw != null) {
                    bw.close();
                }
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException e) {
                
            }
        }
        // Runs even after a failed write; offer returns false without blocking when a signal is
        // already queued.
        manager.signalQueue.offer(manager.lock);
    }
    
    LogWriteTask(AliveManager manager, String message) {
        this.manager = manager;
        this.message = message;
    }
}
