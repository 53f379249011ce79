/*
 * Pairs an object key with a local file path, both set in the constructor and changeable through
 * setters. Unlike most models here, it is not Parcelable.
 */
package com.quavolor.forest.bean;

public class ReportPhoto {
    private String objKey;
    private String localPath;

    public ReportPhoto(String objKey, String localPath) {
        this.objKey = objKey;
        this.localPath = localPath;
    }

    public String getObjKey() {
        return objKey;
    }

    public void setObjKey(String objKey) {
        this.objKey = objKey;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
