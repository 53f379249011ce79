/*
 * Groups file and bitmap helpers that work under the app's cache, files and external storage
 * folders. These measure and clear caches, save a response body into the files folder, write
 * bitmaps to DCIM/Camera and register them with the media store, save a video's frame as a PNG,
 * and draw an invite poster with a QR code. The public methods share private helpers: getFileSize
 * and deleteFolderFile walk folders recursively, saveBitmapToFile writes PNGs for the album and
 * frame methods, and createQrCode renders the poster's code. Failures are logged and turned into
 * null, false or "" rather than thrown.
 */
package app.util2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextPaint;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quavolor.forest.App;
import com.quavolor.forest.AppConstants;

import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public final class FileUtils {

    public static String getCacheSize() {
        double cacheSize;

        try {
            // Adds Glide's photo cache folder to AppConstants.filesDirPath, the folder
            // downloadFile writes to.
            cacheSize = getFileSize(Glide.getPhotoCacheDir(App.getInstance())) + getFileSize(new File(AppConstants.filesDirPath));
            double kiloByte = cacheSize / 1024;
            if (kiloByte < 1) {
                // Steps up by 1024 until the value falls below 1. Under 1024 bytes the raw double
                // is printed, so 512 bytes gives "512.0B", while 1536 bytes gives 1.5 KB and is
                // shown as "1.50KB".
                return cacheSize + "B";
            } else {
                double megaByte = kiloByte / 1024;
                if (megaByte < 1)
                    return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
                else {
                    double gigaByte = megaByte / 1024;
                    if (gigaByte < 1)
                        return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
                    else {
                        double teraBytes = gigaByte / 1024;
                        if (teraBytes < 1)
                            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
                        else
                            return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void clearImageCache() {
        // Removes only this one folder under the external cache dir. Files under filesDirPath
        // stay, so getCacheSize keeps counting them.
        deleteFolderFile(App.getInstance().getExternalCacheDir() + File.separator + "image_manager_disk_cache");
    }

    ///////////////////////////////////////////////////////////////////////////
    // private method
    ///////////////////////////////////////////////////////////////////////////
    // Deletes the files below the path and every directory left empty
    private static void deleteFolderFile(String filePath) {
        // A null or empty path does nothing; any exception at one level is printed and swallowed.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                // Children are deleted first, so the check below sees the folder after its
                // contents are gone.
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File child : files) {
                        deleteFolderFile(child.getAbsolutePath());
                    }
                }
                // A folder is deleted only when it is empty by then; if any child could not be
                // deleted, the folder stays.
                if (!file.isDirectory()) {
                    file.delete();
                } else if (file.listFiles().length == 0) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sums file lengths recursively; folders themselves add nothing.
     */
    private static long getFileSize(File f) {
        long size = 0;
        try {
            // listFiles returns null for a missing path or a plain file. The loop then throws, and
            // the catch returns the size gathered so far, which is 0 at the top level.
            File flist[] = f.listFiles();
            for (File value : flist) {
                if (value.isDirectory()) {
                    size = size + getFileSize(value);
                } else {
                    size = size + value.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    private static Bitmap createQrCode(String url, int w, int h) {
        try {
            Map<EncodeHintType, String> hints = new HashMap<>();
            // UTF-8 lets non-ASCII text be encoded, and a margin of 1 keeps the quiet zone around
            // the code narrow.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, "1");

            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, w, h, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            // The pixels are stored row by row at index y * width + x; in a 3-pixel-wide matrix, x
            // = 2 and y = 1 map to index 5.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; ++y) {
                for (int x = 0; x < width; ++x) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap; // 成功时返回相关联的bitmap数据，失败时返回null。
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes to DCIM/Camera on external storage, registers the file with MediaStore and broadcasts
     * a media scan so galleries list it. It returns false on an IOException.
     */
    public static boolean saveBitmapToAlbum(Bitmap bitmap, String name) {
        try {
            String path = Environment.getExternalStorageDirectory() + File.separator
                    + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;

            File file = new File(path + name);
            // The image is always written as PNG, whatever extension the name carries.
            if (!saveBitmapToFile(bitmap, path, name)) {
                return false;
            }

            // insertImage signals a missing file with FileNotFoundException, an IOException, so it
            // lands in the catch below.
            MediaStore.Images.Media.insertImage(App.getInstance().getContentResolver(), file.getAbsolutePath(), name, null);
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            mediaScanIntent.setData(uri);
            App.getInstance().sendBroadcast(mediaScanIntent);
            return true;

        } catch (IOException e) {
            Logger.e("FileUtils", "saveBitmap2Album: 在保存图片时出错：" + e.toString());
            return false;
        }
    }

    /**
     * Creates the folder and file if they are missing. The results of mkdirs and createNewFile are
     * only logged, so any real failure surfaces when the stream opens.
     */
    private static boolean saveBitmapToFile(Bitmap bitmap, String path, String imageName) {
        FileOutputStream fos = null;
        try {
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                Logger.e("FileUtils", "创建图片路径" + String.valueOf(dirFile.mkdirs()));
            }

            File imageFile = new File(path, imageName);
            if (!imageFile.exists()) {
                Logger.e("FileUtils", "创建图片文件" + String.valueOf(imageFile.createNewFile()));
            }
            fos = new FileOutputStream(imageFile);
            // The quality value has no effect on PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e("FileUtils", "saveBitmap: 在保存图片时出错：" + e.toString());
            return false;

        } finally {
            // The stream is closed on every path, including after a write error.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the body to filesDirPath + fileFullName and returns the absolute path, or returns
     * null after deleting the partial file on an IOException.
     */
    public static String downloadFile(ResponseBody body, String fileFullName) {
        long fileSize = 0;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        File filePath = new File(AppConstants.filesDirPath);
        // The name is appended with no separator, so filesDirPath must end with one.
        File file = new File(AppConstants.filesDirPath + fileFullName);
        try {
            if (!filePath.exists()) {
                Logger.d("FileUtils", "onSuccess: create dir " + filePath.mkdirs());
            }
            if (!file.exists()) {
                Logger.d("FileUtils", "onSuccess: newFile = " + file.createNewFile());
            }

            Logger.i("WriteFileManager.startToWrite.path:" + file.getAbsolutePath());

            // contentLength can be -1 when the length is unknown; it is only logged and never
            // limits the copy.
            fileSize = body.contentLength();
            Logger.d("writeResponseBodyToDisk.fileSize:" + fileSize);
            // Reads in 1 MiB chunks until read returns -1, writing exactly the bytes read each
            // time.
            byte[] fileReader = new byte[1024 * 1024];
            long fileSizeDownloaded = 0;

            inputStream = body.byteStream();
            outputStream = new FileOutputStream(file);

            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);

                fileSizeDownloaded += read;
            }
            Logger.d("file download: " + fileSizeDownloaded + " of " + fileSize);
            outputStream.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes a half-written file, so the caller never sees a truncated download at that
            // path.
            if (file.exists()) {
                boolean del = file.delete();
                Logger.i("下载失败删除文件 " + del + "\t" + e.getMessage());
            }

            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Saves one frame of the video at url as a PNG in the external cache folder and returns its
     * path, or null when no frame is decoded, saving fails or the source is rejected.
     */
    public static String extractVideoFrame(String url) {
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(url);
                Bitmap bitmap = mmr.getFrameAtTime();
                if (bitmap == null) {
                    return null;
                }
                int nameStart = url.lastIndexOf("/") + 1;
                int nameEnd = url.lastIndexOf(".") < nameStart ? url.length() : url.lastIndexOf(".");
                String fileName = (url.substring(nameStart, nameEnd)) + ".png";
                boolean isSave = saveBitmapToFile(bitmap, AppConstants.externalCacheDirPath, fileName);
                if (isSave) {
                    // Concatenated without a separator, so this matches the saved file only if
                    // externalCacheDirPath ends with one.
                    return AppConstants.externalCacheDirPath + fileName;
                }
            } finally {
                // The retriever is released on every path, including the early return above.
                mmr.release();
            }
        } catch (IllegalArgumentException | IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Draws the invite text and a QR code for shareBaseUrl onto a new bitmap the size of bitmap.
     * isSmallSize switches to a second set of layout ratios.
     */
    public static Bitmap createInvitePoster(int posterStyle, String inviteCode, String shareBaseUrl, Bitmap bitmap, boolean isSmallSize) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        Bitmap result = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);

        canvas.drawBitmap(bitmap, 0, 0, paint);

        // 文字
        float spaceWidth = 1;
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#222222"));
        // Text size is 4.3% of the width, so 1080 px gives (int) 46.44 = 46.
        int textSize = (int) (bitmapWidth * 0.043);
        textPaint.setTextSize(textSize);
        // Style 1 draws no text, only the QR code.
        if (posterStyle != 1) {
            String myText = "我的邀请码：" + inviteCode;
            Rect textRect = new Rect();
            textPaint.getTextBounds(myText, 0, myText.length(), textRect);
            int textWidth = textRect.width();
            int textHeight = textRect.height();
            // Centering uses the width of the label and code together, so the pair is centered as
            // one line.
            float fromLeft = (bitmapWidth - textWidth) * 1.0f / 2;
            // The baseline sits at a fixed share of the height above the bottom. For a 1920 px
            // high bitmap that is not small, this gives 1920 − 768.6 = 1151.4.
            canvas.drawText("我的邀请码：", fromLeft, bitmapHeight - bitmapHeight * (isSmallSize ? 0.415f : 0.4003f), textPaint);

            String welfarePromiseHint = "扫码直接绑定我的邀请码";
            textPaint.getTextBounds(welfarePromiseHint, 0, welfarePromiseHint.length(), textRect);
            float hintFromLeft = (bitmapWidth - textRect.width()) * 1.0f / 2;
            // The hint line is centered on its own width and drawn 1.3 text heights below the code
            // line.
            canvas.drawText("扫码直接绑定我的邀请码", hintFromLeft, bitmapHeight - bitmapHeight * (isSmallSize ? 0.415f : 0.4003f) + 1.3f * textHeight, textPaint);

            textPaint.getTextBounds("我的邀请码：", 0, "我的邀请码：".length(), textRect);
            // The code starts after the label plus a gap of one text height (spaceWidth ×
            // textHeight), drawn in its own color.
            fromLeft += textRect.width() + spaceWidth * textHeight;
            textPaint.setColor(Color.parseColor("#FF7249"));
            canvas.drawText(inviteCode, fromLeft, bitmapHeight - bitmapHeight * (isSmallSize ? 0.415f : 0.4003f), textPaint);
        }

        // 二维码
        int qrSize = (int) (bitmapWidth * (isSmallSize ? 0.3265 : 0.336));
        // The code is 33.6% of the width, or 32.65% in small size; 1080 px gives (int) 362.88 =
        // 362.
        Bitmap qrBitmap = createQrCode(shareBaseUrl, qrSize, qrSize);
        if (qrBitmap != null) {
            // Centered horizontally: (1080 − 362) / 2 = 359. Its bottom edge sits 12.45% of the
            // height above the bottom, or 8.55% in small size. Nothing is drawn if encoding
            // failed.
            canvas.drawBitmap(qrBitmap,
                    (bitmapWidth - qrSize) * 1.0f / 2,
                    bitmapHeight - qrSize - bitmapHeight * (isSmallSize ? 0.0855f : 0.1245f),
                    paint);
        }

        canvas.save();
        canvas.restore();
        // The source bitmap is recycled here, so the caller must not use it after this call and
        // should keep only the returned bitmap.
        bitmap.recycle();

        return result;
    }
}
