// Stand-in for NetEase NIM UIKit (not served): the UIKit's file storage.
package com.netease.nim.uikit.emoji;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {
    /** Creates the UIKit's storage folder. */
    public static void init(Context context, String rootPath) {
        if (rootPath != null) {
            new File(rootPath).mkdirs();
        }
    }

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
