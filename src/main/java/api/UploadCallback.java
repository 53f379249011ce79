/*
 * Receives a batch's overall percent, then its successes and failure count.
 */
package api;

import java.util.List;

public interface UploadCallback {
    void onProgress(int progress);

    void onComplete(List<String> localPaths , List<String> objectKeys , int failCount);
}
