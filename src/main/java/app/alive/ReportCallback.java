/*
 * Logs the outcome of a statistics upload, and only when Logger.enabled is set. On success it logs
 * a debug line, plus a warning if the response carries a message; any other result type logs the
 * message as an error.
 */
package app.alive;

import android.text.TextUtils;

import app.net.ApiResponse;
import app.net.ResultType;
import app.stats.ResultCallback;
import app.util.Logger;

final class ReportCallback implements ResultCallback {
    
    final ReportTask task;

    @Override
    public final void onResult(ApiResponse response) {
        
        int result = response.resultType;
        if (ResultType.RESULT_SUCCESS == result) {
            
            if (Logger.enabled) {
                Logger.debug("reportStatistics success");
            }
            if (!TextUtils.isEmpty(response.message) && Logger.enabled) {
                Logger.warn("reportStatistics warning : %s", response.message);
            }
            
        } else if (Logger.enabled) {
            
            Logger.error("reportStatistics fail : %s", response.message);
            
        }
    }

    ReportCallback(ReportTask task) {
        this.task = task;
    }
}
