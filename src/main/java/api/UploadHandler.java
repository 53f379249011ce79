/*
 * Tallies one upload batch on the main looper for OssUploader. Messages 0 and 2 record a success's
 * key and path, 1 and 3 count a failure, and 4 updates progress without counting. Once the counted
 * messages reach the total set by setTotal, the callback gets copies of both lists and the failure
 * count.
 */
package api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UploadHandler extends Handler {
    private int total;
    private int handledCount;
    private int failCount;
    private List<String> objectKeys = new ArrayList<>();
    private List<String> localPaths = new ArrayList<>();
    private HashMap<String, Integer> progressMap = new HashMap<>();
    UploadCallback callback;

    // 处理线程绑定到主线程
    UploadHandler() {
        super(Looper.getMainLooper());
    }

    /**
     * Starts a new batch by clearing the previous batch's results and counters.
     */
    final void setTotal(int total) {
        this.total = total;
        objectKeys.clear();
        localPaths.clear();
        progressMap.clear();
        failCount = 0;
        handledCount = 0;
    }

    // 处理消息
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                Bundle data = msg.getData();
                String objectKey = data.getString("objectKey");
                String localPath = data.getString("localPath");
                objectKeys.add(objectKey);
                localPaths.add(localPath);
                break;
            }
            case 1:
                failCount++;
                break;
            case 2: {
                Bundle data = msg.getData();
                String objectKey = data.getString("objectKey");
                String localPath = data.getString("localPath");
                objectKeys.add(objectKey);
                localPaths.add(localPath);
                break;
            }
            case 3:
                failCount++;
                break;
            case 4: {
                // Progress needs a callback and is never counted toward completion.
                if (callback == null) {
                    return;
                }
                Bundle data = msg.getData();
                String objectKey = data.getString("objectKey");
                int progress = data.getInt("progress");
                progressMap.put(objectKey, progress);
                int t = 0;
                for (Integer i : progressMap.values()) {
                    t += i;
                }
                // Average percent over the whole batch, with files that have not reported yet
                // counted as 0. Two files at 50 and 75 give 62, since integer division drops the
                // half.
                callback.onProgress(t / total);
                return;
            }
        }
        handledCount++;
        if (handledCount >= total) {
            if (callback == null) {
                return;
            }
            // Copies are handed out so the next setTotal cannot clear the lists the callback
            // holds.
            callback.onComplete(new ArrayList<>(localPaths), new ArrayList<>(objectKeys), failCount);
        }
    }
}
