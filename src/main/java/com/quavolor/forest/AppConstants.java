/*
 * Shared storage paths and translucent colors; the fields initialize on first access, which needs
 * App.getInstance() to be set, so not before App.onCreate.
 */
package com.quavolor.forest;

import android.graphics.Color;

public interface AppConstants {
    String externalCacheDirPath = App.getInstance().getExternalCacheDir() + "/CityForest/";
    String filesDirPath = App.getInstance().getFilesDir() + "/CityForest/";

    int colorPlumTranslucent = Color.parseColor("#cc736493");
    int colorMauveTranslucent = Color.parseColor("#cca35c7e");
    int colorSageTranslucent = Color.parseColor("#cc6c8693");
    int colorBlackTranslucent = Color.parseColor("#88000000");
}
