package com.quavolor.forest.bean.respond;

import com.quavolor.forest.bean.PhotoInfo;

import java.util.List;

/**
 * Reply of /v1/user/album: the photos the upload added, under "photoInfo" as in LoginBean.
 */
public class UserAlbumBean {
    private List<PhotoInfo> photoInfo;

    public List<PhotoInfo> getPhotoInfos() {
        return photoInfo;
    }
}
