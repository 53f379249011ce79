// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib, not served in its
// support-library form): the options of one gallery opening, the start of the system picker, and
// the making of LocalMedia from what was picked (see PictureSelector).
package com.luck.picture.lib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the library, which opens its own gallery screen, this stub opens Android's
 * ACTION_GET_CONTENT picker, offering the camera as a further choice when isCamera is set. Only
 * after the picker returns does it turn each picked URI into LocalMedia: it copies the content
 * into the cache, reads a video's length and size, and crops and compresses images by itself
 * without showing the user anything.
 */
public final class PictureSelectionModel {

    /** The options of the gallery opened last; its result is read with them. */
    static PictureSelectionModel started;

    private final PictureSelector selector;
    private final Context context;
    private final int mimeType;
    int maxSelectNum = 9;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean isCamera;
    private boolean enableCrop;
    private int aspectRatioX;
    private int aspectRatioY;
    private int cropCompressQuality = 90;
    private boolean compress;
    private int videoMaxSecond;
    private int videoMinSecond;
    private int minimumCompressSize;
    private int recordVideoSecond;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.context = selector.activity.getApplicationContext();
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        this.enableCrop = enable;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        return this;
    }

    public PictureSelectionModel cropCompressQuality(int quality) {
        this.cropCompressQuality = quality;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /** Images up to this many KB are not compressed. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        this.minimumCompressSize = kb;
        return this;
    }

    public PictureSelectionModel recordVideoSecond(int seconds) {
        this.recordVideoSecond = seconds;
        return this;
    }

    // The library's own gallery screen, its preview, crop view and video length limits are not
    // part of the system picker: these options are taken and have no effect.

    public PictureSelectionModel theme(int themeStyleId) {
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int seconds) {
        videoMaxSecond = seconds;
        return this;
    }

    public PictureSelectionModel videoMinSecond(int seconds) {
        videoMinSecond = seconds;
        return this;
    }

    /** The gallery offers only videos whose length is within the asked seconds. */
    boolean offers(LocalMedia media) {
        long seconds = media.getDuration() / 1000;
        return media.getMimeType() != PictureMimeType.TYPE_VIDEO
                || (seconds >= videoMinSecond && (videoMaxSecond == 0 || seconds <= videoMaxSecond));
    }

    /** Opens the system picker; the result reaches the caller's onActivityResult with requestCode. */
    public void forResult(int requestCode) {
        boolean video = mimeType == PictureMimeType.ofVideo();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(video ? "video/*" : "image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The system picker can only allow one item or many, so it cannot cap the count at
        // maxSelectNum as the library's gallery does.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, selectionMode == PictureConfig.MULTIPLE && maxSelectNum > 1);
        if (isCamera) {
            Intent camera = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            if (video && recordVideoSecond > 0) {
                camera.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
            }
            intent = Intent.createChooser(intent, video ? "选择视频" : "选择图片");
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }
        started = this;
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }

    File newCacheFile(String suffix) {
        return new File(context.getCacheDir(), "picture_" + System.nanoTime() + suffix);
    }

    /** A picked file as LocalMedia; content is copied into the cache so the path is a real file. */
    LocalMedia toMedia(Uri uri) throws IOException {
        String mime = context.getContentResolver().getType(uri);
        if (mime == null) {
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        }
        if (mime == null) {
            mime = mimeType == PictureMimeType.ofVideo() ? "video/mp4" : "image/jpeg";
        }
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme())) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
            File file = newCacheFile(extension == null ? "" : "." + extension);
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            path = file.getPath();
        }
        int type = mime.startsWith("video") ? PictureMimeType.TYPE_VIDEO
                : mime.startsWith("audio") ? PictureMimeType.TYPE_AUDIO : PictureMimeType.TYPE_IMAGE;
        if (type != PictureMimeType.TYPE_IMAGE) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            long duration = 0;
            int width = 0;
            int height = 0;
            try {
                retriever.setDataSource(path);
                duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            } catch (RuntimeException e) {
                // A file the retriever cannot read keeps 0 for its duration and size.
            } finally {
                retriever.release();
            }
            LocalMedia media = new LocalMedia(path, duration, type, mime);
            media.setWidth(width);
            media.setHeight(height);
            return media;
        }
        LocalMedia media = new LocalMedia(path, 0, type, mime);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return media;
        }
        media.setWidth(bitmap.getWidth());
        media.setHeight(bitmap.getHeight());
        if (enableCrop && aspectRatioX > 0 && aspectRatioY > 0) {
            // Cut the largest centred part with the asked aspect ratio.
            int w = Math.min(bitmap.getWidth(), bitmap.getHeight() * aspectRatioX / aspectRatioY);
            int h = Math.min(bitmap.getHeight(), w * aspectRatioY / aspectRatioX);
            Bitmap cut = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2, w, h);
            media.setCutPath(save(cut, cropCompressQuality));
        }
        // The compressed copy is the full-size bitmap re-encoded as JPEG at a fixed quality of 60,
        // with no scaling down as the library's compressor does.
        if (compress && new File(path).length() > minimumCompressSize * 1024L) {
            media.setCompressPath(save(bitmap, 60));
            media.setCompressed(true);
        }
        return media;
    }

    private String save(Bitmap bitmap, int quality) throws IOException {
        File file = newCacheFile(".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return file.getPath();
    }

    private static long parse(String value) {
        return value == null ? 0 : Long.parseLong(value);
    }
}
