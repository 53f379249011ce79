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

import u.ae_2;
import u.au_2;
import u.av_2;
import u.ba_2;

public class OssUploader {
    private String bucket;
    private OSSClient ossClient;
    private UploadHandler resultHandler;
    private el.b_2 subscription;
    private t.h_2 uploadTask;

    private OssUploader() {
        bucket = PrefsStore.getString("bucket");
        String endPoint = PrefsStore.getString("endPoint");
        if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(endPoint)) {
            subscription = ApiClient2.getInstance().getGlobalIndex().subscribe(this::disposeSubscription , new ForestErrorCallback() {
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

    final class UploadProgressListener implements p.b_2<ba_2> {
        private String objectKey;

        UploadProgressListener(String objectKey) {
            this.objectKey = objectKey;
        }

        @Override
        public final void e(long currentSize, long totalSize) {
            Message msg = resultHandler.obtainMessage(4);
            Bundle b = new Bundle();
            b.putString("objectKey", objectKey);
            b.putInt("progress", (int) (100 * currentSize / totalSize));
            msg.setData(b);
            msg.sendToTarget();
            Logger.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        }
    }

    final class FileUploadListener implements p.a_2 {
        private UploadFileType uploadType;

        FileUploadListener(UploadFileType uploadType) {
            this.uploadType = uploadType;
        }

        @Override
        public void a(au_2 request , av_2 result) {
            final ba_2 put = (ba_2) request;
            String objectKey = put.aBx;
            String extension = objectKey.toLowerCase();
            Bundle bundle = new Bundle();
            bundle.putString("objectKey", objectKey);
            String localPath = put.aBC;
            bundle.putString("localPath", localPath);
            if (extension.endsWith(".mp4")) {
                localPath = FileUtils.extractVideoFrame(localPath);
                objectKey = objectKey.substring(0, objectKey.lastIndexOf(".")) + ".png";
                q.d_2.Z("upload start");
                if (!new File(localPath).exists()) {
                    Message msg = resultHandler.obtainMessage(1);
                    msg.setData(bundle);
                    msg.sendToTarget();
                    return;
                }
                ba_2 put2 = new ba_2(bucket, objectKey, localPath);
                put2.aDy = au_2.a_2.YES;
                uploadTask = ossClient.asyncPutObject(put2, new VideoFrameUploadListener(uploadType, bundle));
                return;
            }
            if (extension.endsWith(".jpg") || extension.endsWith(".png") || extension.endsWith(".jpeg")) {
                String newObjectKey = bundle.getString("objectKey");
                if (newObjectKey != null && newObjectKey.toLowerCase().endsWith("mp4")) {
                    newObjectKey = newObjectKey.substring(0, newObjectKey.lastIndexOf(".")) + ".png";
                }
                //裁剪缩略图 固定宽高 自动裁剪
                String wh = "thumbnail/" + newObjectKey;
                ae_2 imagePersist =
                        new ae_2(bucket, newObjectKey, bucket, wh, "image/resize,m_fill,h_400,w_400");
                ossClient.asyncImagePersist(imagePersist , new WatermarkPersistListener(uploadType , bundle));
            } else {
                Message msg = resultHandler.obtainMessage(0);
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }

        @Override
        public void a(au_2 request , ClientException clientException , ServiceException serviceException) {
            final ba_2 put = (ba_2) request;
            Message msg = resultHandler.obtainMessage(1);
            Bundle bundle = new Bundle();
            bundle.putString("objectKey", put.aBx);
            bundle.putString("localPath", put.aBC);
            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    //把视频的第一帧图片上传OSS 视频也会上传
    final class VideoFrameUploadListener implements p.a_2 {
        private UploadFileType uploadType;
        private Bundle extras;

        VideoFrameUploadListener(UploadFileType uploadType , Bundle extras) {
            this.uploadType = uploadType;
            this.extras = extras;
        }

        @Override
        public void a(au_2 request , ClientException clientException , ServiceException serviceException) {
            Message msg = resultHandler.obtainMessage(1);
            msg.setData(extras);
            msg.sendToTarget();
        }

        @Override
        public void a(au_2 request , av_2 result) {
            String newObjectKey = extras.getString("objectKey");
            if (newObjectKey != null && newObjectKey.toLowerCase().endsWith("mp4")) {
                newObjectKey = newObjectKey.substring(0 , newObjectKey.lastIndexOf(".")) + ".png";
            }
            //裁剪缩略图 固定宽高 自动裁剪
            String wh = "thumbnail/" + newObjectKey;
            ae_2 imagePersist =
                    new ae_2(bucket , newObjectKey , bucket , wh , "image/resize,m_fill," + "h_400,w_400");
            ossClient.asyncImagePersist(imagePersist , new WatermarkPersistListener(uploadType , extras));
        }
    }

    final class WatermarkPersistListener implements p.a_2 {
        private UploadFileType uploadType;
        private Bundle extras;

        WatermarkPersistListener(UploadFileType uploadType , Bundle extras) {
            this.uploadType = uploadType;
            this.extras = extras;
        }

        @Override
        public void a(au_2 request , ClientException clientException , ServiceException serviceException) {
            Message msg = resultHandler.obtainMessage(1);
            msg.setData(extras);
            msg.sendToTarget();
        }

        @Override
        public void a(au_2 request , av_2 result) {
            String newObjectKey = extras.getString("objectKey");
            if (newObjectKey != null && newObjectKey.toLowerCase().endsWith("mp4")) {
                newObjectKey = newObjectKey.substring(0 , newObjectKey.lastIndexOf(".")) + ".png";
            }
            //添加水印 水印位于东侧 x1,y10
            String styleString =
                    "image/auto-orient," + "1/quality,q_90/watermark,image_d2F0ZXJtYXJrL3dhdGVy" + "bWFyay5wbmc_eC1vc3MtcHJvY2Vzcz1pbWFnZS9yZXNpemUsUF8zNQ,g_east,x_1,y_10";
            ae_2 imagePersist = new ae_2(bucket, newObjectKey, bucket, newObjectKey, styleString);
            ossClient.asyncImagePersist(imagePersist , new ImagePersistListener(uploadType , extras));
        }
    }

    final class ImagePersistListener implements p.a_2 {
        private UploadFileType uploadType;
        private Bundle extras;

        ImagePersistListener(UploadFileType uploadType , Bundle extras) {
            this.uploadType = uploadType;
            this.extras = extras;
        }

        @Override
        public void a(au_2 request , ClientException clientException , ServiceException serviceException) {
            Message msg = resultHandler.obtainMessage(1);
            msg.setData(extras);
            msg.sendToTarget();
        }

        @Override
        public void a(au_2 request , av_2 result) {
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
                    ae_2 imagePersist =
                            new ae_2(bucket , objectKey , bucket , zoomStyle , styleString);
                    ossClient.asyncImagePersist(imagePersist , new BlurPersistListener(extras));
                }
            }
        }
    }

    //图片模糊处理
    final class BlurPersistListener implements p.a_2 {
        private Bundle extras;

        BlurPersistListener(Bundle extras) {
            this.extras = extras;
        }

        @Override
        public void a(au_2 request , ClientException clientException , ServiceException serviceException) {
            Message msg = resultHandler.obtainMessage(1);
            msg.setData(extras);
            msg.sendToTarget();
        }

        @Override
        public void a(au_2 request , av_2 result) {
            Message msg = resultHandler.obtainMessage(0);
            msg.setData(extras);
            msg.sendToTarget();
        }
    }

    public final void upload(UploadFileType uploadType , List<String> list) {
        resultHandler.setTotal(list.size());
        for (String filePath : list) {
            uploadFile(uploadType , filePath);
        }
    }

    public final void upload(UploadFileType uploadType , String filePath) {
        resultHandler.setTotal(1);
        uploadFile(uploadType , filePath);
    }

    private void uploadFile(UploadFileType uploadType , String filePath) {
        q.d_2.Z("upload start");
        File file = new File(filePath);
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
        String extension = filePath.substring(filePath.lastIndexOf("."));
        String uuid = UUID.nameUUIDFromBytes(filePath.getBytes()).toString().toUpperCase();
        String objectKey = String.format(Locale.CHINESE,
                                         "%s/%s/%s/%s",
                                         uploadType.getType(),
                                         uuid.charAt(0),
                                         uuid.substring(1, 3),
                                         uuid + extension);

        ba_2 put = new ba_2(bucket, objectKey, filePath);
        put.aDy = au_2.a_2.YES;
        put.aBO = new UploadProgressListener(objectKey);
        uploadTask = ossClient.asyncPutObject(put , new FileUploadListener(uploadType));
    }

    private void disposeSubscription(GlobalBean bean) throws Exception {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public static void release() {
        if (instance != null) {
            if (instance.resultHandler != null) {
                instance.resultHandler.callback = null;
            }
            if (instance.uploadTask != null && !instance.uploadTask.aBp.isDone() && !instance.uploadTask.canceled) {
                t.h_2 task = instance.uploadTask;
                task.canceled = true;
                if (task.aBq != null) {
                    v.a_2 cancellationHandler = task.aBq.aEf;
                    if (cancellationHandler.aEc != null) {
                        cancellationHandler.aEc.cancel();
                    }
                    cancellationHandler.aEb = true;
                }
            }
        }
    }
}
