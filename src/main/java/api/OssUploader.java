/*
 * Uploads local files to OSS and reports each batch to one UploadCallback through UploadHandler,
 * using message code 0 for success, 1 for failure and 4 for progress. Each file runs through a
 * chain of async OSS callbacks: the put; for .mp4, a put of an extracted frame as PNG; a 400x400
 * thumbnail copy under thumbnail/; a watermarked rewrite of the image in place; and, for every
 * type but AVATAR, a blurred copy under blur/. Each step posts 1 when it fails and the last step
 * posts 0, so every file ends in one counted message. The shared instance is rebuilt whenever it
 * has no OSS client, and release cancels unfinished puts.
 */
package api;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.quavolor.forest.bean.GlobalBean;
import com.quavolor.forest.bean.UploadFileType;
import com.quavolor.forest.exception.ForestErrorCallback;
import com.quavolor.forest.exception.ForestException;

import app.util2.FileUtils;
import app.util2.Logger;
import app.util2.PrefsStore;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.alibaba.sdk.android.oss.model.ImagePersistRequest;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

public class OssUploader {
    /**
     * Read once from PrefsStore at construction; every request uses it as both source and target
     * bucket.
     */
    private String bucket;
    /**
     * Null when bucket or endPoint was missing at construction. Uploads then fail at once with
     * message 1, and getInstance replaces this instance on its next call.
     */
    private OSSClient ossClient;
    private UploadHandler resultHandler;
    /**
     * The getGlobalIndex request started when settings are missing; it is disposed once it emits
     * or fails.
     */
    private io.reactivex.disposables.Disposable subscription;
    /**
     * Only put tasks go here, including frame puts added from OSS callbacks; release cancels the
     * unfinished ones.
     */
    private final List<com.alibaba.sdk.android.oss.internal.OSSAsyncTask> uploadTasks = new CopyOnWriteArrayList<>();

    /**
     * This instance never gains a client itself. When a setting is missing it only fetches the
     * global settings, which getGlobalIndex saves, so a later getInstance can build a working
     * instance from them.
     */
    private OssUploader() {
        bucket = PrefsStore.getString("bucket");
        String endPoint = PrefsStore.getString("endPoint");
        if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(endPoint)) {
            subscription = ApiClient.getInstance().getGlobalIndex().subscribe(this::disposeSubscription , new ForestErrorCallback() {
                @Override
                public final void onError(ForestException e) {
                    if (subscription != null && !subscription.isDisposed()) {
                        subscription.dispose();
                    }
                }
            });
        } else {
            ossClient = OssClientHolder.getInstance().ossClient;
        }
        resultHandler = new UploadHandler();
    }

    private static OssUploader instance;

    /**
     * Each call swaps in the given callback, so only the latest caller hears progress and
     * completion, including for uploads started earlier.
     */
    public static OssUploader getInstance(UploadCallback callback) {
        if (instance == null || instance.ossClient == null) {
            synchronized (OssUploader.class) {
                if (instance == null || instance.ossClient == null) {
                    instance = new OssUploader();
                }
            }
        }
        instance.resultHandler.callback = callback;
        return instance;
    }

    final class UploadProgressListener implements com.alibaba.sdk.android.oss.callback.OSSProgressCallback<PutObjectRequest> {
        private String objectKey;

        UploadProgressListener(String objectKey) {
            this.objectKey = objectKey;
        }

        @Override
        public final void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            Message msg = resultHandler.obtainMessage(4);
            Bundle b = new Bundle();
            b.putString("objectKey", objectKey);
            // Per-file percent, computed in long before the cast: 512 of 2048 bytes gives 25.
            b.putInt("progress", (int) (100 * currentSize / totalSize));
            msg.setData(b);
            msg.sendToTarget();
            Logger.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        }
    }

    final class FileUploadListener implements com.alibaba.sdk.android.oss.callback.OSSCompletedCallback {
        private UploadFileType uploadType;

        FileUploadListener(UploadFileType uploadType) {
            this.uploadType = uploadType;
        }

        @Override
        public void onSuccess(OSSRequest request , OSSResult result) {
            // The bundle keeps the original key and local path. Every later step and the final
            // message report these, even when a video continues with its frame.
            final PutObjectRequest put = (PutObjectRequest) request;
            String objectKey = put.getObjectKey();
            String extension = objectKey.toLowerCase();
            Bundle bundle = new Bundle();
            bundle.putString("objectKey", objectKey);
            String localPath = put.getUploadFilePath();
            bundle.putString("localPath", localPath);
            // A video continues with a PNG frame put under the same key with .png; for example,
            // <type>/A/BC/ABC....mp4 becomes <type>/A/BC/ABC....png. The success message waits for
            // the frame's processing chain.
            if (extension.endsWith(".mp4")) {
                localPath = FileUtils.extractVideoFrame(localPath);
                objectKey = objectKey.substring(0, objectKey.lastIndexOf(".")) + ".png";
                com.alibaba.sdk.android.oss.common.OSSLog.logDebug("upload start");
                // If no frame was extracted, the file counts as failed, though the video itself is
                // already stored.
                if (!new File(localPath).exists()) {
                    Message msg = resultHandler.obtainMessage(1);
                    msg.setData(bundle);
                    msg.sendToTarget();
                    return;
                }
                PutObjectRequest framePut = new PutObjectRequest(bucket, objectKey, localPath);
                framePut.setCRC64(OSSRequest.CRC64Config.YES);
                uploadTasks.add(ossClient.asyncPutObject(framePut, new VideoFrameUploadListener(uploadType, bundle)));
                return;
            }
            // The lowercased key is tested, so .JPG and .PNG also qualify. Any other extension
            // finishes at once with message 0 and no processing.
            if (extension.endsWith(".jpg") || extension.endsWith(".png") || extension.endsWith(".jpeg")) {
                String newObjectKey = bundle.getString("objectKey");
                if (newObjectKey != null && newObjectKey.toLowerCase().endsWith("mp4")) {
                    newObjectKey = newObjectKey.substring(0, newObjectKey.lastIndexOf(".")) + ".png";
                }
                //裁剪缩略图 固定宽高 自动裁剪
                String wh = "thumbnail/" + newObjectKey;
                // Saves a 400x400 fill-cropped copy of the uploaded image under thumbnail/
                // followed by its key, then hands on to the watermark step.
                ImagePersistRequest imagePersist =
                        new ImagePersistRequest(bucket, newObjectKey, bucket, wh, "image/resize,m_fill,h_400,w_400");
                ossClient.asyncImagePersist(imagePersist , new WatermarkPersistListener(uploadType , bundle));
            } else {
                Message msg = resultHandler.obtainMessage(0);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }

        @Override
        public void onFailure(OSSRequest request , ClientException clientException , ServiceException serviceException) {
            // A failed put posts message 1 with the same two fields a success would carry.
            final PutObjectRequest put = (PutObjectRequest) request;
            Message msg = resultHandler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString("objectKey", put.getObjectKey());
            bundle.putString("localPath", put.getUploadFilePath());
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    //把视频的第一帧图片上传OSS 视频也会上传
    final class VideoFrameUploadListener implements com.alibaba.sdk.android.oss.callback.OSSCompletedCallback {
        private UploadFileType uploadType;
        private Bundle extras;

        VideoFrameUploadListener(UploadFileType uploadType , Bundle extras) {
            this.uploadType = uploadType;
            this.extras = extras;
        }

        @Override
        public void onFailure(OSSRequest request , ClientException clientException , ServiceException serviceException) {
            Message msg = resultHandler.obtainMessage(1);
            msg.setData(extras);
            msg.sendToTarget();
        }

        @Override
        public void onSuccess(OSSRequest request , OSSResult result) {
            // Turns the video key into its frame key, so the thumbnail is made from the uploaded
            // PNG rather than the video.
            String newObjectKey = extras.getString("objectKey");
            if (newObjectKey != null && newObjectKey.toLowerCase().endsWith("mp4")) {
                newObjectKey = newObjectKey.substring(0 , newObjectKey.lastIndexOf(".")) + ".png";
            }
            //裁剪缩略图 固定宽高 自动裁剪
            String wh = "thumbnail/" + newObjectKey;
            ImagePersistRequest imagePersist =
                    new ImagePersistRequest(bucket , newObjectKey , bucket , wh , "image/resize,m_fill," + "h_400,w_400");
            ossClient.asyncImagePersist(imagePersist , new WatermarkPersistListener(uploadType , extras));
        }
    }

    final class WatermarkPersistListener implements com.alibaba.sdk.android.oss.callback.OSSCompletedCallback {
        private UploadFileType uploadType;
        private Bundle extras;

        WatermarkPersistListener(UploadFileType uploadType , Bundle extras) {
            this.uploadType = uploadType;
            this.extras = extras;
        }

        @Override
        public void onFailure(OSSRequest request , ClientException clientException , ServiceException serviceException) {
            Message msg = resultHandler.obtainMessage(1);
            msg.setData(extras);
            msg.sendToTarget();
        }

        @Override
        public void onSuccess(OSSRequest request , OSSResult result) {
            // Runs once the thumbnail is saved, and rewrites the image at its own key with
            // auto-orient, quality 90 and a watermark anchored on its east edge.
            String newObjectKey = extras.getString("objectKey");
            if (newObjectKey != null && newObjectKey.toLowerCase().endsWith("mp4")) {
                newObjectKey = newObjectKey.substring(0 , newObjectKey.lastIndexOf(".")) + ".png";
            }
            //添加水印 水印位于东侧 x1,y10
            String styleString =
                    "image/auto-orient," + "1/quality,q_90/watermark,image_d2F0ZXJtYXJrL3dhdGVy" + "bWFyay5wbmc_eC1vc3MtcHJvY2Vzcz1pbWFnZS9yZXNpemUsUF8zNQ,g_east,x_1,y_10";
            ImagePersistRequest imagePersist = new ImagePersistRequest(bucket, newObjectKey, bucket, newObjectKey, styleString);
            ossClient.asyncImagePersist(imagePersist , new ImagePersistListener(uploadType , extras));
        }
    }

    final class ImagePersistListener implements com.alibaba.sdk.android.oss.callback.OSSCompletedCallback {
        private UploadFileType uploadType;
        private Bundle extras;

        ImagePersistListener(UploadFileType uploadType , Bundle extras) {
            this.uploadType = uploadType;
            this.extras = extras;
        }

        @Override
        public void onFailure(OSSRequest request , ClientException clientException , ServiceException serviceException) {
            Message msg = resultHandler.obtainMessage(1);
            msg.setData(extras);
            msg.sendToTarget();
        }

        @Override
        public void onSuccess(OSSRequest request , OSSResult result) {
            // AVATAR files finish after the watermark with message 0. Every other type also gets a
            // blurred copy under blur/ plus the key, and reports only after that step.
            switch (uploadType) {
                case AVATAR: {
                    Message msg = resultHandler.obtainMessage(0);
                    msg.setData(extras);
                    msg.sendToTarget();
                }
                break;
                default: {
                    String objectKey = extras.getString("objectKey");
                    if (objectKey != null && objectKey.toLowerCase().endsWith("mp4")) {
                        objectKey = objectKey.substring(0 , objectKey.lastIndexOf(".")) + ".png";
                    }
                    String zoomStyle = "blur/" + objectKey;
                    //给图片加模糊
                    String styleString =
                            "image/auto-orient,1/quality,q_85/blur,r_45," + "s_25";
                    ImagePersistRequest imagePersist =
                            new ImagePersistRequest(bucket , objectKey , bucket , zoomStyle , styleString);
                    ossClient.asyncImagePersist(imagePersist , new BlurPersistListener(extras));
                }
            }
        }
    }

    //图片模糊处理
    final class BlurPersistListener implements com.alibaba.sdk.android.oss.callback.OSSCompletedCallback {
        private Bundle extras;

        BlurPersistListener(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public void onFailure(OSSRequest request , ClientException clientException , ServiceException serviceException) {
            Message msg = resultHandler.obtainMessage(1);
            msg.setData(extras);
            msg.sendToTarget();
        }

        @Override
        public void onSuccess(OSSRequest request , OSSResult result) {
            // The blurred copy is the last step, so this posts the success with the original key
            // and path.
            Message msg = resultHandler.obtainMessage(0);
            msg.setData(extras);
            msg.sendToTarget();
        }
    }

    public final void upload(UploadFileType uploadType , List<String> list) {
        // Resets the handler's counters to the list size before any put starts, so completion
        // fires after every file has reported. An empty list starts nothing and never calls
        // onComplete.
        resultHandler.setTotal(list.size());
        for (String filePath : list) {
            uploadFile(uploadType , filePath);
        }
    }

    public final void upload(UploadFileType uploadType , String filePath) {
        // A single file is a batch of one, and it replaces any batch still being counted.
        resultHandler.setTotal(1);
        uploadFile(uploadType , filePath);
    }

    private void uploadFile(UploadFileType uploadType , String filePath) {
        com.alibaba.sdk.android.oss.common.OSSLog.logDebug("upload start");
        File file = new File(filePath);
        // A missing file or client fails at once. Both fields carry the local path because no
        // object key exists yet.
        if (!file.exists() || ossClient == null) {
            Logger.w("AsyncPutImage" , "FileNotExist\tfileName = " + filePath);
            Message msg = resultHandler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString("objectKey", filePath);
            bundle.putString("localPath", filePath);
            msg.setData(bundle);
            msg.sendToTarget();
            return;
        }
        int dotIndex = filePath.lastIndexOf(".");
        String extension = dotIndex >= 0 ? filePath.substring(dotIndex) : "";
        // A name-based UUID of the path makes the key depend only on the path, so uploading the
        // same path again targets the same key. With uuid "3F2A..." and ".jpg", the key is
        // <type>/3/F2/3F2A....jpg.
        String uuid = UUID.nameUUIDFromBytes(filePath.getBytes()).toString().toUpperCase();
        String objectKey = String.format(Locale.CHINESE,
                                         "%s/%s/%s/%s",
                                         uploadType.getType(),
                                         uuid.charAt(0),
                                         uuid.substring(1, 3),
                                         uuid + extension);

        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, filePath);
        put.setCRC64(OSSRequest.CRC64Config.YES);
        put.setProgressCallback(new UploadProgressListener(objectKey));
        uploadTasks.add(ossClient.asyncPutObject(put , new FileUploadListener(uploadType)));
    }

    /**
     * Only ends the request; getGlobalIndex has already saved the settings by the time this runs.
     */
    private void disposeSubscription(GlobalBean bean) throws Exception {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public static void release() {
        // Drops the callback so late results are ignored, and cancels puts still running. The
        // instance is kept, so the next getInstance reuses it if it has a client.
        if (instance != null) {
            if (instance.resultHandler != null) {
                instance.resultHandler.callback = null;
            }
            for (com.alibaba.sdk.android.oss.internal.OSSAsyncTask task : instance.uploadTasks) {
                if (task != null && !task.isCompleted() && !task.isCanceled()) {
                    task.cancel();
                }
            }
            instance.uploadTasks.clear();
        }
    }
}
