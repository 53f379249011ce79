/*
 * Holds one PhotoInfo as a response body, read and written through a plain getter and setter.
 */
package com.quavolor.forest.bean.respond;

import com.quavolor.forest.bean.PhotoInfo;

public class ApplyPhotoBean {

    private PhotoInfo photoInfo;

    public PhotoInfo getPhotoInfo() {
        return photoInfo;
    }

    public void setPhotoInfo(PhotoInfo photoInfo) {
        this.photoInfo = photoInfo;
    }
}
